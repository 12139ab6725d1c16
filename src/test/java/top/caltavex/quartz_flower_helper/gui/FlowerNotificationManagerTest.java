/*
 * Tests for the flower notification cards. The manager is static, so it is cleared before each
 * test. cards() draws the cards into a new off-screen GuiGraphics and reads back the texts it
 * drew, in order. The tests wait with Thread.sleep, so their results depend on the cards' fade-in
 * and lifetime measured in wall-clock time.
 */
package top.caltavex.quartz_flower_helper.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlowerNotificationManagerTest {
    /** The texts of the cards drawn under a 176x166 image at (100, 50). */
    private static List<String> cards() {
        // The 512x320 image matches the screen size passed to render below, so a card placed
        // anywhere on that screen lands inside the image.
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(512, 320, BufferedImage.TYPE_INT_ARGB), 1);
        FlowerNotificationManager.render(graphics, Minecraft.m_91087_().f_91062_, 100, 50, 176, 166, 512, 320);
        // The texts come back in draw order, so the asserts also check that cards are listed
        // oldest first.
        return graphics.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @BeforeEach
    void clear() {
        FlowerNotificationManager.clear();
    }

    @Test
    void theSameTextIsRefreshedAndAtMostThreeAreKept() throws Exception {
        // All four calls use literal text. The error "a" repeats the info "a" and refreshes that
        // card instead of adding one, so b and c still fit within three cards.
        FlowerNotificationManager.info(Component.m_237113_("a"));
        FlowerNotificationManager.error(Component.m_237113_("a"));
        FlowerNotificationManager.success(Component.m_237113_("b"));
        FlowerNotificationManager.warning(Component.m_237113_("c"));
        Thread.sleep(250); // past the fade-in
        assertEquals(List.of("a", "b", "c"), cards());

        // A fourth distinct text pushes out the oldest card, a, leaving b, c, d.
        FlowerNotificationManager.info(Component.m_237113_("d"));
        Thread.sleep(250);
        assertEquals(List.of("b", "c", "d"), cards());
    }

    @Test
    void expiredCardsArePrunedWhenDrawn() throws Exception {
        FlowerNotificationManager.info(Component.m_237113_("old"));
        // By the time cards() draws, "old" is about 4150 ms old and is dropped, while "new" at
        // about 250 ms is still shown.
        Thread.sleep(3900);
        FlowerNotificationManager.info(Component.m_237113_("new"));
        Thread.sleep(250);
        assertEquals(List.of("new"), cards());
    }
}
