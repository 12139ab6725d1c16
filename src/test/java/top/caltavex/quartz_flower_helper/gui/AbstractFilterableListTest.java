package top.caltavex.quartz_flower_helper.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AbstractFilterableListTest {
    @Test
    void containsMatchIgnoresCaseAndTakesEveryTextForAnEmptyQuery() {
        assertTrue(AbstractFilterableList.containsMatch("Max Health", "HEAL"));
        assertTrue(AbstractFilterableList.containsMatch("Max Health", ""));
        assertFalse(AbstractFilterableList.containsMatch("Max Health", "armor"));
        assertFalse(AbstractFilterableList.containsMatch(null, ""));
        assertFalse(AbstractFilterableList.containsMatch("Max Health", null));
    }

    @Test
    void containsMatchFallsBackToPinyinWhileJecharactersIsLoaded() {
        assertTrue(AbstractFilterableList.containsMatch("最大生命值", "zdsmz"));
        assertTrue(AbstractFilterableList.containsMatch("最大生命值", "shengming"));
        assertFalse(AbstractFilterableList.containsMatch("最大生命值", "gongji"));
    }
}
