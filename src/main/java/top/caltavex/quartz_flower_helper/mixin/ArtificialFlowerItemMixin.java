/*
 * Adds a line to the flower item's hover text showing a chance computed from the stack's
 * AllEffectCount tag value, along with that count. The injection runs at the tail of
 * appendHoverText, so the line comes after the item's own lines. A stack without the tag entry
 * counts as zero.
 */
package top.caltavex.quartz_flower_helper.mixin;

import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 工具提示概率显示 - 鼠标悬停时显示翻卡概率和词条池信息
 */
@Mixin(ArtificialFlower.class)
public abstract class ArtificialFlowerItemMixin {

    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void qfh$appendProbability(ItemStack stack, @Nullable Level worldIn,
                                       List<Component> tooltip, TooltipFlag flag, CallbackInfo ci) {
        int count = 0;
        if (stack != null && !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128441_("AllEffectCount")) {
            count = stack.m_41783_().m_128451_("AllEffectCount");
        }
        // Integer halving rounds down, and the floor of 1 keeps the divisor positive. Count 0
        // gives (0+1)/2 = 0, raised to 1, so 100%. Count 4 gives 2, so 50%. Count 5 gives 3, so
        // 33.33%.
        int divisor = Math.max(1, (count + 1) / 2);
        double prob = 100.0 / divisor;
        DecimalFormat df = new DecimalFormat("0.##");
        String probStr = df.format(prob) + "%";

        tooltip.add(Component.m_237115_("quartz_flower_helper.tooltip.flower_item_prob_label")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(probStr).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237110_("quartz_flower_helper.tooltip.flower_item_prob_count", count).m_130940_(ChatFormatting.GRAY)));
    }
}
