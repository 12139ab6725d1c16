/*
 * Switches the game language to Chinese and checks that the attribute panel's search matches names
 * by pinyin initials or by full pinyin while JEcharacters is loaded.
 */
package top.caltavex.quartz_flower_helper.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;

class JecHelperTest {
    @Test
    void thePanelsFindNamesByPinyinWhileJecharactersIsLoaded() {
        // The language is set before the game opens, so that the panel's rows are built from
        // Chinese names.
        System.setProperty("mc.lang", "zh_cn");
        Language.reload();
        TestGame.open(false, 64, 64);
        TestGame.openPanel(false);
        // zdsmz are the initials of the five characters of 最大生命值; the full syllables gongjisu pick
        // out 攻击速度 alone.
        TestGame.search(TestGame.ext().qfh$getAttrPanel(), "zdsmz");
        assertEquals(List.of("最大生命值"), TestGame.rows(TestGame.render(0, 0)));
        TestGame.search(TestGame.ext().qfh$getAttrPanel(), "gongjisu");
        assertEquals(List.of("攻击速度"), TestGame.rows(TestGame.render(0, 0)));
    }
}
