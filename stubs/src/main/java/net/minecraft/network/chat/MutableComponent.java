// Stand-in for Minecraft's MutableComponent: literal or translated text, a colour, and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** withStyle: a colour replaces the colour, other formats are kept only for their effect on layout (none). */
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format.isColor()) this.color = format;
        return this;
    }

    /** withStyle with several formats */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.color = color;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** This component's own text, translated and formatted, without its siblings. */
    private String contents() {
        if (literal != null) return literal;
        String pattern = Language.getInstance().getOrDefault(key);
        if (args.length == 0) return pattern;
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // A component argument is flattened to plain text, losing its colour, where Minecraft
            // keeps it as a styled component.
            strings[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            // String.format accepts any Java conversion such as %d, while Minecraft's translatable
            // text parses only %s and %n$s itself.
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public void visit(BiConsumer<String, Integer> out, Integer parentColor) {
        Integer own = color != null ? color.color : parentColor;
        out.accept(contents(), own);
        for (Component s : siblings) s.visit(out, own);
    }

    @Override
    public String toString() {
        return getString();
    }
}
