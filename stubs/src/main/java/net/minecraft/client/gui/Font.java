// Stand-in for Minecraft's Font, backed by a java.awt font: widths come from its metrics, § codes take no width.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.FormattedText;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontRenderContext context = new FontRenderContext(null, true, true);

    /** width of a string */
    public int m_92895_(String text) {
        return (int) Math.ceil(awt.getStringBounds(ChatFormatting.stripFormatting(text), context).getWidth());
    }

    /** width of formatted text */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest head of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }
}
