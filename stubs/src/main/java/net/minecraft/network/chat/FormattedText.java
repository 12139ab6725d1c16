// Stand-in for Minecraft's FormattedText: text that a Font can measure and draw.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface FormattedText {
    String getString();

    /** Hands each run of text to the consumer with its RGB colour (null: the caller's colour). */
    void visit(BiConsumer<String, Integer> out, Integer parentColor);
}
