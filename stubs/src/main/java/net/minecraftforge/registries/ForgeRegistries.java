// Stand-in for Forge's ForgeRegistries, holding the attributes and effects of the stand-in game:
// vanilla ones, and a few under a second namespace.
package net.minecraftforge.registries;

import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION;
import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE;
import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class ForgeRegistries {
    public static final ForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>();
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();

    static {
        // This is a fixed subset, filled when the class loads, where Forge's registries hold every
        // entry registered through its events.
        for (String name : new String[] {"generic.max_health", "generic.follow_range", "generic.knockback_resistance",
                "generic.movement_speed", "generic.flying_speed", "generic.attack_damage", "generic.attack_knockback",
                "generic.attack_speed", "generic.armor", "generic.armor_toughness", "generic.luck",
                "zombie.spawn_reinforcements"}) {
            ATTRIBUTES.register(name, new Attribute("attribute.name." + name));
        }
        for (String name : new String[] {"swim_speed", "block_reach", "entity_gravity"}) {
            ATTRIBUTES.register("forge:" + name, new Attribute("forge." + name));
        }
        MOB_EFFECTS.register("speed", new MobEffect(true).addAttributeModifier(attribute("generic.movement_speed"), 0.2, MULTIPLY_TOTAL));
        MOB_EFFECTS.register("slowness", new MobEffect(false).addAttributeModifier(attribute("generic.movement_speed"), -0.15, MULTIPLY_TOTAL));
        MOB_EFFECTS.register("haste", new MobEffect(true).addAttributeModifier(attribute("generic.attack_speed"), 0.1, MULTIPLY_TOTAL));
        // Minecraft stores a zero amount for strength and weakness and takes the per-level value
        // from a multiplier. Here the amount holds it, so reading the amount gives 3 or -4 rather
        // than 0, though the value per level agrees.
        MOB_EFFECTS.register("strength", new MobEffect(true).addAttributeModifier(attribute("generic.attack_damage"), 3, ADDITION));
        MOB_EFFECTS.register("weakness", new MobEffect(false).addAttributeModifier(attribute("generic.attack_damage"), -4, ADDITION));
        MOB_EFFECTS.register("health_boost", new MobEffect(true).addAttributeModifier(attribute("generic.max_health"), 4, ADDITION));
        MOB_EFFECTS.register("regeneration", new MobEffect(true));
        MOB_EFFECTS.register("poison", new MobEffect(false));
        MOB_EFFECTS.register("night_vision", new MobEffect(true));
        MOB_EFFECTS.register("luck", new MobEffect(true).addAttributeModifier(attribute("generic.luck"), 1, ADDITION));
        MOB_EFFECTS.register("unluck", new MobEffect(false).addAttributeModifier(attribute("generic.luck"), -1, ADDITION));
        MOB_EFFECTS.register("enigmaticaddons:swift_swim", new MobEffect(true).addAttributeModifier(attribute("forge:swim_speed"), 0.5, MULTIPLY_BASE));
        MOB_EFFECTS.register("enigmaticaddons:heavy", new MobEffect(false).addAttributeModifier(attribute("forge:entity_gravity"), 0.25, MULTIPLY_BASE));
    }

    private static Attribute attribute(String id) {
        return ATTRIBUTES.getValue(new net.minecraft.resources.ResourceLocation(id));
    }
}
