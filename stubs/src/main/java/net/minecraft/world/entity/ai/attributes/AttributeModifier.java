// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

/**
 * There is no UUID here, unlike Minecraft's AttributeModifier.
 */
public record AttributeModifier(String name, double amount, Operation operation) {
    /** getOperation */
    public Operation m_22217_() {
        return operation;
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
