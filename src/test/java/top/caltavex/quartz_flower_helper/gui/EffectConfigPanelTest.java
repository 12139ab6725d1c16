/*
 * Tests for the effect configuration panel, driven through TestGame: before each test the screen
 * and the effect panel are opened, then each test clicks labels and rows or types a search and
 * checks the listed rows, the tooltip lines, the criteria held by AutoRollManager.INSTANCE and the
 * text of the saved config. The tests cover a separate selection and type filter per tab, search
 * matching several kinds of text, and the lines a tooltip shows.
 */
package top.caltavex.quartz_flower_helper.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;
import top.caltavex.quartz_flower_helper.config.TargetCriteria;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

class EffectConfigPanelTest {
    /**
     * Read once when JUnit builds the test instance, which happens before openFromTheLabel runs;
     * the assertions expect the panel's clicks to change this same object.
     */
    private final TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();

    @BeforeEach
    void openFromTheLabel() {
        TestGame.open(false, 64, 64);
        TestGame.openPanel(true);
    }

    private static List<String> rows() {
        return TestGame.rows(TestGame.render(0, 0));
    }

    private static void search(String text) {
        TestGame.search(TestGame.ext().qfh$getEffectPanel(), text);
    }

    /** The tooltip of the row with the label. */
    private static List<String> tooltip(String label) {
        search(label);
        // Hovering at (x + 2, y + 3) puts the mouse inside the found row's text, so that render
        // draws its tooltip; get(0) takes the first tooltip drawn.
        GuiGraphics.Text row = TestGame.find(TestGame.render(0, 0), label, true);
        return TestGame.render(row.x() + 2, row.y() + 3).tooltips.get(0);
    }

    @Test
    void eachTabKeepsItsOwnSelectionAndSavedTypeFilter() {
        // The tests start on the Provide tab, so choosing Good here is saved as
        // provideEffectFilterType 1.
        TestGame.clickLabel("Good", 0);
        assertFalse(rows().contains("Poison"));
        assertTrue(TestGame.config().contains("\"provideEffectFilterType\": 1"));

        // The label names the current tab and clicking it switches to the other one, here from
        // Provide to Immune, whose own filter does not hide Poison.
        TestGame.clickLabel("Provide", 0);
        assertTrue(rows().contains("Poison"));
        TestGame.clickLabel("Bad", 0);
        assertEquals(List.of("Heavy", "Bad Luck", "Poison", "Slowness", "Weakness"), rows());
        assertTrue(TestGame.config().contains("\"immuneEffectFilterType\": 2"));
        // Button 0 on Poison selects it while button 1 on Heavy only marks it as a favourite: the
        // next asserts find just poison selected and heavy saved under favoriteImmuneEffects.
        TestGame.clickRow("Poison", 0);
        TestGame.clickRow("Heavy", 1);
        assertEquals(Set.of(new ResourceLocation("minecraft:poison")), criteria.getSelectedImmuneEffects());
        assertTrue(TestGame.config().contains("\"favoriteImmuneEffects\": [\n    \"enigmaticaddons:heavy\""));

        // Switching back to Provide shows that the Immune selection did not carry over and that
        // the Good filter is still in force, since Poison stays hidden.
        TestGame.clickLabel("Immune", 0);
        assertTrue(criteria.getSelectedProvideEffects().isEmpty());
        assertFalse(rows().contains("Poison"));
    }

    @Test
    void searchFindsEffectsByIdNameDescriptionAndModifiedAttribute() {
        // Each search reaches the rows by a different field: "damage" through the modified
        // attribute (Attack Damage on Weakness), "heal" through a name (Health Boost) and a
        // description (Regeneration), and "unluck" through the id minecraft:unluck of Bad Luck.
        search("damage");
        assertEquals(List.of("Strength", "Weakness"), rows());
        search("heal");
        assertEquals(List.of("Health Boost", "Regeneration"), rows());
        search("unluck");
        assertEquals(List.of("Bad Luck"), rows());
    }

    @Test
    void theTooltipShowsTagDescriptionModifiersIdAndMod() {
        assertEquals(List.of("[Good] Regeneration", "Restores health over time.", "Stronger levels heal faster.",
                "minecraft:regeneration", "Minecraft"), tooltip("Regeneration"));
        // An effect without a description still gets an empty line, so the "Modifies:" block
        // starts at index 2 and its first modifier sits at index 3, which the two asserts below
        // read.
        assertEquals(List.of("[Bad] Weakness", "", "Modifies:", " -4 Attack Damage", "minecraft:weakness", "Minecraft"),
                tooltip("Weakness"));
        // Percent modifiers also name the value they scale, the total for Speed and the base for
        // Swift Swim.
        assertEquals(" +20% Speed (total)", tooltip("Speed").get(3));
        assertEquals(" +50% Swim Speed (base)", tooltip("Swift Swim").get(3));
    }
}
