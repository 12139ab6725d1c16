/*
 * Checks the filterable list behind the config panels. It covers the case-insensitive substring
 * match with its pinyin fallback, and a click on a group header scrolling that header to the top.
 * It also covers the three ways to scroll: the wheel with inertia, dragging the rows with a fling
 * on release, and dragging the scrollbar. Scroll positions are read from the list taken out of the
 * attribute panel.
 */
package top.caltavex.quartz_flower_helper.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

class AbstractFilterableListTest {
    @Test
    void containsMatchIgnoresCaseAndTakesEveryTextForAnEmptyQuery() {
        // The match ignores case, and an empty query matches any text, but a null text or a null
        // query matches nothing.
        assertTrue(AbstractFilterableList.containsMatch("Max Health", "HEAL"));
        assertTrue(AbstractFilterableList.containsMatch("Max Health", ""));
        assertFalse(AbstractFilterableList.containsMatch("Max Health", "armor"));
        assertFalse(AbstractFilterableList.containsMatch(null, ""));
        assertFalse(AbstractFilterableList.containsMatch("Max Health", null));
    }

    @Test
    void containsMatchFallsBackToPinyinWhileJecharactersIsLoaded() {
        // Chinese names also match by initials or by the full pinyin of a part, but not by pinyin
        // that is absent from the name.
        assertTrue(AbstractFilterableList.containsMatch("最大生命值", "zdsmz"));
        assertTrue(AbstractFilterableList.containsMatch("最大生命值", "shengming"));
        assertFalse(AbstractFilterableList.containsMatch("最大生命值", "gongji"));
    }

    private AttributeConfigPanel panel;

    /** The attribute list: Forge's 3 attributes, then Minecraft's 12, each group under a header. */
    private AbstractFilterableList openList() throws Exception {
        TestGame.open(false, 64, 64);
        TestGame.openPanel(false);
        panel = TestGame.ext().qfh$getAttrPanel();
        var field = AttributeConfigPanel.class.getDeclaredField("attributeList");
        field.setAccessible(true);
        return (AbstractFilterableList) field.get(panel);
    }

    @Test
    void aClickOnAGroupHeaderScrollsItToTheTop() throws Exception {
        AbstractFilterableList list = openList();
        TestGame.clickLabel("Minecraft", 0);
        // The Forge header (16 px) plus its 3 rows (14 px each) come to 58 px, the scroll that
        // brings the Minecraft header to the top.
        assertEquals(16 + 3 * 14, list.m_93517_());
        assertEquals(panel.getY() + 58 + 5, TestGame.find(TestGame.render(0, 0), "Minecraft", false).y());
    }

    @Test
    void theWheelScrollsWithInertia() throws Exception {
        AbstractFilterableList list = openList();
        TestGame.render(0, 0);
        // One notch down over the list; the scroll keeps growing across frames drawn 60 ms apart,
        // so the motion advances as frames are drawn.
        TestGame.screen.m_6050_(panel.getX() + 60, panel.getY() + 120, -1);
        Thread.sleep(60);
        TestGame.render(0, 0);
        double first = list.m_93517_();
        Thread.sleep(60);
        TestGame.render(0, 0);
        assertTrue(first > 0 && list.m_93517_() > first, first + " then " + list.m_93517_());
    }

    @Test
    void aDragScrollsWithoutSelectingAndFlingsOnRelease() throws Exception {
        AbstractFilterableList list = openList();
        int x = panel.getX() + 60, y = panel.getY() + 150;
        // A press on a row, then four drags of 10 px up, 10 ms apart, move the list to exactly 40.
        // Releasing keeps it moving past 40, and the press never selects the attribute under it.
        TestGame.screen.m_6375_(x, y, 0);
        for (int i = 1; i <= 4; i++) {
            Thread.sleep(10);
            TestGame.screen.m_7979_(x, y - 10 * i, 0, 0, -10);
        }
        assertEquals(40, list.m_93517_());
        TestGame.screen.m_6348_(x, y - 40, 0);
        TestGame.render(0, 0);
        Thread.sleep(50);
        TestGame.render(0, 0);
        assertTrue(list.m_93517_() > 40);
        assertTrue(AutoRollManager.INSTANCE.getCriteria().getSelectedAttributes().isEmpty());
    }

    @Test
    void draggingTheScrollbarMovesTheListInProportion() throws Exception {
        AbstractFilterableList list = openList();
        // 244 px of rows in a 138 px list: 110 px of scroll over a 78 px bar's 60 px of travel.
        TestGame.screen.m_6375_(list.getRight() - 3, panel.getY() + 70, 0);
        TestGame.screen.m_7979_(list.getRight() - 3, panel.getY() + 80, 0, 0, 10);
        TestGame.screen.m_6348_(list.getRight() - 3, panel.getY() + 80, 0);
        // 10 px moved on the bar maps to 10 × 110 / 60 ≈ 18.33 px of list.
        assertEquals(10 * 110 / 60.0, list.m_93517_(), 1e-9);
    }
}
