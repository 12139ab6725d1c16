/*
 * Drives the flower screen through TestGame clicks and rendered frames to check what the screen
 * additions draw. It covers the help box, which the question mark toggles and which is saved to
 * the config, and the tooltips of the icons and the pool text. It also checks that the screen's
 * own tooltip is held back while a config panel is open, and the coloured marks on slots running
 * auto-roll.
 */
package top.caltavex.quartz_flower_helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

class ArtificialFlowerScreenMixinTest {
    private int left;
    private int top;

    /**
     * Opens a fresh game with the given lapis and 64 quartz, and keeps the GUI origin that all
     * click and pixel positions below are offset from.
     */
    private void open(int lapis) {
        TestGame.open(false, lapis, 64);
        left = TestGame.screen.getGuiLeft();
        top = TestGame.screen.getGuiTop();
    }

    @Test
    void theQuestionMarkTogglesTheHelpBoxAndSavesIt() {
        open(64);
        // The help box is shown by default on a fresh config, so its title is among the drawn
        // labels.
        assertTrue(TestGame.labels(TestGame.render(0, 0)).contains("Quartz Flower Helper"));
        TestGame.click(left + 176 - 14 + 5, top + 8, 0);
        assertFalse(TestGame.labels(TestGame.render(0, 0)).contains("Quartz Flower Helper"));
        // The toggle is written to the config file at once, with no separate save call.
        assertTrue(TestGame.config().contains("\"showHelp\": false"));
        TestGame.click(left + 176 - 14 + 5, top + 8, 0);
        assertTrue(TestGame.config().contains("\"showHelp\": true"));
    }

    @Test
    void theIconsAndThePoolTextShowTheirTooltips() {
        open(64);
        assertEquals(List.of(List.of("Pick target attributes")), TestGame.render(left + 12, top + 8).tooltips);
        // The pool text is first located in an unhovered frame, then hovered 2 px right of and 3
        // px below its drawing point.
        GuiGraphics.Text pool = TestGame.find(TestGame.render(0, 0), "Pool 14.29%", false);
        assertEquals(List.of(List.of("Chance of a given effect per roll: 14.29%", "Effect pool size: 13",
                        "A bigger pool makes each effect rarer.", "Auto-roll may take many tries.")),
                TestGame.render(pool.x() + 2, pool.y() + 3).tooltips);
    }

    @Test
    void theScreensOwnTooltipIsHiddenWhileAPanelIsOpen() {
        open(64);
        List<String> own = List.of("Click to roll this line (costs lapis)");
        // (55, 16) is attribute row 0, the same point that the auto-roll tests right click.
        assertTrue(TestGame.render(left + 55, top + 16).tooltips.contains(own));
        TestGame.openPanel(false);
        assertFalse(TestGame.render(left + 55, top + 16).tooltips.contains(own));
    }

    @Test
    void activeSlotsAreMarkedGreenAndSlotsWaitingForMaterialYellow() {
        // With no lapis, after one tick the attribute slot is waiting for material and is drawn
        // yellow, while the effect slot is drawn green as active.
        open(0);
        AutoRollManager.INSTANCE.getCriteria().getSelectedAttributes().add(new ResourceLocation("minecraft:generic.luck"));
        AutoRollManager.INSTANCE.getCriteria().getSelectedProvideEffects().add(new ResourceLocation("minecraft:luck"));
        // Button 1 is a right click, which starts auto-roll on attribute row 0 and on the first
        // effect box; each one needs a selected target first.
        TestGame.click(left + 55, top + 16, 1);
        TestGame.click(left + 145, top + 20, 1);
        TestGame.tick(1);
        TestGame.render(0, 0);
        assertEquals(0xFFFFD700, TestGame.image.getRGB(left + 52, top + 13));
        assertEquals(0xFF00FF00, TestGame.image.getRGB(left + 138, top + 15));
    }
}
