/*
 * Checks the tooltip line added to the Artificial Flower item: the chance that a given effect
 * comes up, as one in half the stored AllEffectCount rounded up, followed by the pool size. One
 * test reads the line from a rendered frame by hovering the held flower, the other calls
 * getTooltipLines on fresh stacks.
 */
package top.caltavex.quartz_flower_helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import auviotre.enigmatic.addon.registries.EnigmaticAddonItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;


class ArtificialFlowerItemMixinTest {
    /**
     * Takes the final tooltip line, where the chance line is expected; an empty list would throw.
     */
    private static String lastLine(List<String> tooltip) {
        return tooltip.get(tooltip.size() - 1);
    }

    @Test
    void hoveringTheFlowerShowsThePoolProbability() {
        TestGame.open(false, 64, 64);
        // The flower is held in hotbar slot 0, drawn at (8, 142).
        List<List<String>> tooltips = TestGame.render(TestGame.screen.getGuiLeft() + 12, TestGame.screen.getGuiTop() + 146).tooltips;
        assertEquals("Artificial Flower", tooltips.get(0).get(0));
        // 13 effects: half is 6.5, rounded up to 7, and 1/7 shows as 14.29%.
        assertEquals("Effect chance: 14.29% (pool of 13 effects)", lastLine(tooltips.get(0)));
    }

    @Test
    void theChanceIsOneInHalfThePoolRoundedUp() {
        ItemStack untagged = new ItemStack(EnigmaticAddonItems.ARTIFICIAL_FLOWER, 1);
        // A stack with no tag reads as a pool of 0, which still shows 100%.
        assertEquals("Effect chance: 100% (pool of 0 effects)", lastLine(untagged.getTooltipLines(TooltipFlag.NORMAL).stream().map(Component::getString).toList()));
        // Counts 1 to 6 halve and round up to 1, 1, 2, 2, 3, 3, giving 100%, 50% and 33.33% twice
        // each.
        String[] expected = {"100%", "100%", "50%", "50%", "33.33%", "33.33%"};
        for (int count = 1; count <= 6; count++) {
            ItemStack flower = new ItemStack(EnigmaticAddonItems.ARTIFICIAL_FLOWER, 1);
            flower.getOrCreateTag().putInt("AllEffectCount", count);
            List<String> lines = flower.getTooltipLines(TooltipFlag.NORMAL).stream().map(Component::getString).toList();
            assertEquals("Effect chance: " + expected[count - 1] + " (pool of " + count + " effects)", lastLine(lines));
        }
    }
}
