// Stand-in for the flower mod's Artificial Flower item: its tag holds the rolled lines, three
// attributes (AttributeId1-3, AttributeModifier1-3 with an Amount) and two effects (PotionEffect0
// provided, PotionEffect1 immune), and the size of the effect pool (AllEffectCount).
package auviotre.enigmatic.addon.contents.items;

import auviotre.enigmatic.addon.registries.EnigmaticAddonItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ArtificialFlower extends Item {
    /** The highest attribute bonus a roll can give, as a config option of the flower mod. */
    public static final Option randomAttributeMaxModifier = new Option(new Perhaps(50));

    public ArtificialFlower() {
        super("item.enigmaticaddons.artificial_flower", 0xE070B0, 1);
    }

    /** Rolls one line: buttons 0-2 an attribute and its amount, 4 and 5 an effect. */
    public static void roll(ItemStack flower, int button, Random random) {
        CompoundTag tag = flower.getOrCreateTag();
        if (button < 3) {
            Attribute attribute = Helper.attributePool.get(random.nextInt(Helper.attributePool.size()));
            tag.putString("AttributeId" + (button + 1), ForgeRegistries.ATTRIBUTES.getKey(attribute).toString());
            CompoundTag modifier = new CompoundTag();
            modifier.putDouble("Amount", random.nextDouble() * randomAttributeMaxModifier.getValue().asPercentage() / 100);
            tag.put("AttributeModifier" + (button + 1), modifier);
        } else {
            MobEffect effect = Helper.allEffectPool.get(random.nextInt(Helper.allEffectPool.size()));
            tag.putString("PotionEffect" + (button - 4), ForgeRegistries.MOB_EFFECTS.getKey(effect).toString());
        }
        tag.putInt("AllEffectCount", Helper.allEffectPool.size());
    }

    /** appendHoverText: the rolled lines */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41782_() ? stack.m_41783_() : new CompoundTag();
        for (int n = 1; n <= 3; n++) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(tag.m_128461_("AttributeId" + n)));
            if (attribute == null) continue;
            double percent = tag.m_128469_("AttributeModifier" + n).m_128459_("Amount") * 100;
            tooltip.add(Component.m_237115_(attribute.m_22087_()).m_7220_(Component.m_237113_(String.format(" +%.1f%%", percent)))
                    .m_130940_(ChatFormatting.BLUE));
        }
        String[] labels = {"Provides: ", "Immune to: "};
        for (int i = 0; i < 2; i++) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(tag.m_128461_("PotionEffect" + i)));
            if (effect != null) tooltip.add(Component.m_237113_(labels[i]).m_7220_(Component.m_237115_(effect.m_19481_())).m_130940_(ChatFormatting.GREEN));
        }
    }

    public record Option(Perhaps getValue) {
    }

    public record Perhaps(int asPercentage) {
    }

    public static class Helper {
        public static final List<Attribute> attributePool = new ArrayList<>(ForgeRegistries.ATTRIBUTES.getValues());
        public static final List<MobEffect> allEffectPool = new ArrayList<>(ForgeRegistries.MOB_EFFECTS.getValues());

        /** The flower in the player's main hand, or an empty stack. (The flag is not modelled.) */
        public static ItemStack getFlowerStack(Player player, boolean flag) {
            ItemStack held = player.getInventory().getSelected();
            return held.m_150930_(EnigmaticAddonItems.ARTIFICIAL_FLOWER) ? held : ItemStack.f_41583_;
        }
    }
}
