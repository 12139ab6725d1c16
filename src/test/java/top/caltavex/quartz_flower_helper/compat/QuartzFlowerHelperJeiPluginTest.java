/*
 * Checks the extra areas that the JEI plugin reports for the flower screen: none while no panel is
 * open, the open effect panel's rectangle while it is open, and none again after Escape (key 256)
 * closes the panel.
 */
package top.caltavex.quartz_flower_helper.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import mezz.jei.gui.overlay.IngredientListOverlay;

import net.minecraft.client.renderer.Rect2i;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;

class QuartzFlowerHelperJeiPluginTest {
    @Test
    void jeiKeepsClearOfTheOpenPanelOnly() {
        TestGame.open(false, 64, 64);
        assertEquals(List.of(), IngredientListOverlay.INSTANCE.getGuiExtraAreas(TestGame.screen));
        TestGame.openPanel(true);
        // A single rectangle at (146, 45), 220 wide and 230 high, for the effect panel.
        assertEquals(List.of(new Rect2i(146, 45, 220, 230)), IngredientListOverlay.INSTANCE.getGuiExtraAreas(TestGame.screen));
        TestGame.screen.m_7933_(256, 0, 0);
        assertEquals(List.of(), IngredientListOverlay.INSTANCE.getGuiExtraAreas(TestGame.screen));
    }
}
