package top.caltavex.quartz_flower_helper.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;

class JecHelperTest {
    @Test
    void thePanelsFindNamesByPinyinWhileJecharactersIsLoaded() {
        System.setProperty("mc.lang", "zh_cn");
        Language.reload();
        TestGame.open(false, 64, 64);
        TestGame.openPanel(false);
        TestGame.click(TestGame.ext().qfh$getAttrPanel().getX() + 12, TestGame.ext().qfh$getAttrPanel().getY() + 45, 0);
        TestGame.type("zdsmz");
        assertEquals(List.of("最大生命值"), TestGame.rows(TestGame.render(0, 0)));
        for (int i = 0; i < 5; i++) TestGame.screen.m_7933_(259, 0, 0);
        TestGame.type("gongjisu");
        assertEquals(List.of("攻击速度"), TestGame.rows(TestGame.render(0, 0)));
    }
}
