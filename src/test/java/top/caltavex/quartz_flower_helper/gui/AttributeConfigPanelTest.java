/*
 * Works the attribute config panel through clicks and typing. It covers search by id or name, left
 * click to select, right click to pin a favourite, the Clear selected label, the min and max
 * percent boxes, and the ways to close the panel (Escape, the cross, a click outside). Each action
 * that changes a setting is checked against the written config file. Each test starts from a fresh
 * game with the panel opened from its label.
 */
package top.caltavex.quartz_flower_helper.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;
import top.caltavex.quartz_flower_helper.config.TargetCriteria;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

class AttributeConfigPanelTest {
    private final TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();
    private AttributeConfigPanel panel;

    @BeforeEach
    void openFromTheLabel() {
        TestGame.open(false, 64, 64);
        TestGame.openPanel(false);
        panel = TestGame.ext().qfh$getAttrPanel();
        // Opening the panel from the label also makes it the screen's active panel.
        assertSame(panel, TestGame.ext().qfh$getActivePanel());
    }

    private void search(String text) {
        TestGame.search(panel, text);
    }

    private List<String> rows() {
        return TestGame.rows(TestGame.render(0, 0));
    }

    @Test
    void searchFindsAttributesByIdAndByName() {
        // Upper-case LUCK still finds Luck; mob matches only a display name, and forge: matches
        // only the ids in that namespace.
        search("LUCK");
        assertEquals(List.of("Luck"), rows());
        search("mob");
        assertEquals(List.of("Mob Follow Range"), rows());
        search("forge:");
        assertEquals(List.of("Block Reach", "Gravity", "Swim Speed"), rows());
    }

    @Test
    void leftClickSelectsAndRightClickPinsFavouritesFirst() {
        search("speed");
        // A left click selects the Speed row, and the choice is saved at once.
        TestGame.clickRow("Speed", 0);
        assertEquals(Set.of(new ResourceLocation("minecraft:generic.movement_speed")), criteria.getSelectedAttributes());
        assertTrue(TestGame.config().contains("minecraft:generic.movement_speed"));
        search("l");
        // A right click pins Luck, which is written as the first favoriteAttributes entry.
        TestGame.clickRow("Luck", 1);
        assertTrue(TestGame.config().contains("\"favoriteAttributes\": [\n    \"minecraft:generic.luck\""));
        search("");
        List<String> labels = TestGame.labels(TestGame.render(0, 0));
        // With the search cleared, the Pinned group lists Luck and then Speed, ahead of the Forge
        // group.
        assertEquals(List.of("Pinned", "Luck", "Speed", "Forge"), labels.subList(labels.indexOf("Pinned"), labels.indexOf("Pinned") + 4));

        TestGame.clickLabel("Clear selected", 0);
        assertTrue(criteria.getSelectedAttributes().isEmpty());
        assertFalse(TestGame.config().contains("minecraft:generic.movement_speed"));
    }

    @Test
    void theRangeBoxesTakeDigitsAndAMinusOnlyAndSave() {
        // The range row sits 207 px below the panel top; x 37 is the min box and x 74 the max box.
        int rangeY = panel.getY() + 202 + 5;
        TestGame.click(panel.getX() + 37, rangeY, 0);
        // After a backspace, 1a5 gives 15 because the letter is dropped. On the max box the typed
        // minus is erased and the % of 40% is dropped, leaving 40. Both save as 15.0 and 40.0, and
        // a (max 50%) hint is drawn.
        TestGame.screen.m_7933_(259, 0, 0);
        TestGame.type("1a5");
        assertEquals(15, criteria.getMinAttrPercent());
        TestGame.click(panel.getX() + 74, rangeY, 0);
        TestGame.type("-");
        TestGame.screen.m_7933_(259, 0, 0);
        TestGame.type("40%");
        assertEquals(40, criteria.getMaxAttrPercent());
        assertTrue(TestGame.config().contains("\"minAttrPercent\": 15.0"));
        assertTrue(TestGame.config().contains("\"maxAttrPercent\": 40.0"));
        List<String> labels = TestGame.labels(TestGame.render(0, 0));
        assertTrue(labels.containsAll(List.of("15", "40", "(max 50%)")), labels.toString());
    }

    @Test
    void escapeFirstLeavesTheSearchBoxThenClosesThePanelAndSaves() throws Exception {
        search("ar");
        // Typing ar leaves focus in the search box, and the config is deleted so that its return
        // proves the close saved it. The first Escape only leaves the box; the second closes the
        // panel while the screen stays open.
        Files.delete(TestGame.CONFIG);
        TestGame.screen.m_7933_(256, 0, 0);
        assertTrue(panel.isVisible());
        TestGame.screen.m_7933_(256, 0, 0);
        assertNull(TestGame.ext().qfh$getActivePanel());
        assertTrue(Files.exists(TestGame.CONFIG));
        assertSame(TestGame.screen, TestGame.MC.f_91080_);
    }

    @Test
    void theCrossAndAnOutsideClickCloseButAnOpenDropdownCollapsesFirst() {
        // The cross closes the panel. After reopening, the first outside click at (2, 2) folds the
        // open mods dropdown and leaves the panel open; only a second one closes it.
        TestGame.clickLabel("✕", 0);
        assertFalse(panel.isVisible());
        TestGame.openPanel(false);
        TestGame.clickLabel("Mods: all", 0);
        TestGame.click(2, 2, 0);
        assertTrue(panel.isVisible());
        assertTrue(TestGame.labels(TestGame.render(0, 0)).contains("Mods: all"));
        TestGame.click(2, 2, 0);
        assertFalse(panel.isVisible());
    }
}
