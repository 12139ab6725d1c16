// Stand-in for Minecraft's MobEffect: beneficial or harmful, with attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final boolean beneficial;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    public MobEffect(boolean beneficial) {
        this.beneficial = beneficial;
    }

    public MobEffect addAttributeModifier(Attribute attribute, double amount, AttributeModifier.Operation operation) {
        // Every modifier gets one fixed name and no UUID here, while Minecraft's method also takes
        // a UUID string and names the modifier after the effect.
        modifiers.put(attribute, new AttributeModifier("effect modifier", amount, operation));
        return this;
    }

    /** isBeneficial */
    public boolean m_19486_() {
        return beneficial;
    }

    /** getDescriptionId: effect.<namespace>.<path> of its registry id */
    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getAttributeModifiers */
    public Map<Attribute, AttributeModifier> m_19485_() {
        return modifiers;
    }

    /** getAttributeModifierValue: the amount for each level of the effect */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.amount() * (amplifier + 1);
    }
}
