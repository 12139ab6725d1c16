/*
 * Walks the mod dropdown through both panels in one test. It opens the attribute panel, picks
 * Forge, and checks the saved selectedMods and the filtered rows. It then moves to the effect
 * panel, whose dropdown lists only that panel's mods while the saved set is shared, and adds a
 * second mod. Finally "All mods" empties the set. Escape (GLFW key 256, sent through keyPressed)
 * closes the dropdown between steps.
 */
package top.caltavex.quartz_flower_helper.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;
import top.caltavex.quartz_flower_helper.config.AutoRollConfig;

class ModFilterListTest {
    @Test
    void theDropdownFiltersBothPanelsByModAndSavesTheChoice() {
        TestGame.open(false, 64, 64);
        TestGame.openPanel(false);
        TestGame.clickLabel("Mods: all", 0);
        List<String> labels = TestGame.labels(TestGame.render(0, 0));
        // The entries after "All mods" are the mods that have rows in this panel; here that is the
        // attribute panel.
        assertEquals(List.of("All mods", "Minecraft", "Forge"), labels.subList(labels.indexOf("All mods"), labels.size()));
        // The header shows an up arrow while the dropdown is open.
        assertTrue(labels.contains("Mods ▲"));

        TestGame.clickRow("Forge", 0);
        assertEquals(java.util.Set.of("forge"), AutoRollConfig.getInstance().selectedMods);
        assertTrue(TestGame.config().contains("\"selectedMods\": [\n    \"forge\""));
        // Key 256 is GLFW's Escape; it closes the dropdown so that the header label and the
        // panel's rows can be checked.
        TestGame.screen.m_7933_(256, 0, 0);
        assertTrue(TestGame.labels(TestGame.render(0, 0)).contains("Mods: 1 selected"));
        // With only Forge chosen, the attribute panel keeps just the Forge attributes.
        assertEquals(List.of("Block Reach", "Gravity", "Swim Speed"), TestGame.rows(TestGame.render(0, 0)));

        TestGame.screen.m_7933_(256, 0, 0);
        TestGame.openPanel(true);
        TestGame.clickLabel("Mods: 1 selected", 0);
        labels = TestGame.labels(TestGame.render(0, 0));
        // The effect panel offers Minecraft and Enigmatic Addons but not Forge, yet its header
        // still reads "1 selected", because the saved choice is shared by both panels.
        assertEquals(List.of("All mods", "Minecraft", "Enigmatic Addons"), labels.subList(labels.indexOf("All mods"), labels.size()));
        TestGame.clickRow("Enigmatic Addons", 0);
        TestGame.screen.m_7933_(256, 0, 0);
        // The count of 2 includes forge, picked on the other panel, plus enigmaticaddons.
        assertTrue(TestGame.labels(TestGame.render(0, 0)).contains("Mods: 2 selected"));
        // Forge gives this panel no effects, so only the Enigmatic Addons rows remain.
        assertEquals(List.of("Heavy", "Swift Swim"), TestGame.rows(TestGame.render(0, 0)));
        TestGame.clickLabel("Mods: 2 selected", 0);
        // "All mods" clears the set rather than adding an entry, so the header returns to "Mods:
        // all".
        TestGame.clickRow("All mods", 0);
        assertTrue(AutoRollConfig.getInstance().selectedMods.isEmpty());
        TestGame.screen.m_7933_(256, 0, 0);
        assertTrue(TestGame.labels(TestGame.render(0, 0)).contains("Mods: all"));
    }
}
