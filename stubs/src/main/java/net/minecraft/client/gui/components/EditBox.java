// Stand-in for Minecraft's EditBox: a one-line text field with the cursor at the end.
// Typed characters and backspace edit it while it is focused; a filter can refuse a new value,
// and the responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setHint */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setValue: refused by the filter, the old value stays. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    private boolean canConsumeInput() {
        return m_93696_() && f_93623_;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (c == '§' || c < ' ' || c == 127) return false;
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) m_94144_(next);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only backspace is handled, deleting the last character; Minecraft's box also handles
        // cursor movement, delete, selection and clipboard keys.
        if (keyCode != 259) return false; // GLFW backspace
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int textY = y + (f_93619_ - 8) / 2;
        if (value.isEmpty() && hint != null && !m_93696_()) {
            g.m_280614_(font, hint, x + 4, textY, 0xFF707070, false);
        } else {
            // Shows the head of the value that fits, while Minecraft scrolls the view to keep the
            // cursor, which follows typing at the end, in sight.
            String shown = font.m_92834_(value, f_93618_ - 8);
            int end = g.m_280056_(font, shown, x + 4, textY, 0xFFE0E0E0, false);
            if (m_93696_() && System.currentTimeMillis() / 300 % 2 == 0) g.m_280056_(font, "_", end, textY, 0xFFE0E0E0, false);
        }
    }
}
