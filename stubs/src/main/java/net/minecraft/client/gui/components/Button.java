// Stand-in for Minecraft's Button: runs its press action on a left click while active.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    /** DEFAULT_NARRATION */
    public static final CreateNarration f_252438_ = Supplier::get;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.onPress(this);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A flat fill stands in for Minecraft's button texture, and the label stays white when the
        // button is inactive, where Minecraft greys it.
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, f_93622_ ? 0xFF8080A0 : 0xFF606060);
        int textWidth = Minecraft.m_91087_().f_91062_.m_92852_(m_6035_());
        g.m_280614_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + (f_93618_ - textWidth) / 2,
                m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFFFF, true);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultMessage);
    }
}
