// Stand-in for Minecraft's AbstractSelectionList: a vertical list of entries between y0 and y1,
// with a scroll amount clamped to 0..max and the row geometry of Minecraft's list.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> {
    /** minecraft */
    protected final Minecraft f_93386_;
    /** itemHeight */
    protected final int f_93387_;
    /** width */
    protected int f_93388_;
    /** height */
    protected int f_93389_;
    /** y0 (top) */
    protected int f_93390_;
    /** y1 (bottom) */
    protected int f_93391_;
    /** x1 (right) */
    protected int f_93392_;
    /** x0 (left) */
    protected int f_93393_;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.f_93389_ = height;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    /** clearEntries */
    protected void m_93516_() {
        children.clear();
    }

    /** addEntry */
    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    /** children */
    public List<E> m_6702_() {
        return children;
    }

    /** getItemCount */
    protected int m_5773_() {
        return children.size();
    }

    /** getScrollAmount */
    public double m_93517_() {
        return scrollAmount;
    }

    /** setScrollAmount, clamped to 0..max */
    public void m_93410_(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, m_93518_()));
    }

    /** getMaxScroll */
    public int m_93518_() {
        return Math.max(0, m_5775_() - (f_93391_ - f_93390_ - 4));
    }

    /** getMaxPosition */
    protected int m_5775_() {
        return m_5773_() * f_93387_;
    }

    /** getRowTop */
    protected int m_7610_(int index) {
        return f_93390_ + 4 - (int) scrollAmount + index * f_93387_;
    }

    /** getRowBottom */
    protected int m_93485_(int index) {
        return m_7610_(index) + f_93387_;
    }

    /** getRowLeft */
    protected int m_5747_() {
        return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    /** getRowWidth */
    public int m_5759_() {
        return 220;
    }

    /** getScrollbarPosition */
    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    /** Forge: the right edge. */
    public int getRight() {
        return f_93392_;
    }

    /** setLeftPos */
    public void m_93507_(int left) {
        f_93393_ = left;
        f_93392_ = left + f_93388_;
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= f_93393_ && mouseX <= f_93392_;
    }

    // The lists of the mod draw and take clicks themselves: these are the members they override.

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** renderList */
    protected void m_239227_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** renderSelection */
    protected void m_240140_(GuiGraphics graphics, int top, int width, int height, int outerColor, int innerColor) {
    }

    /** isSelectedItem */
    protected boolean m_7987_(int index) {
        return false;
    }

    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** updateNarration */
    public abstract void m_142291_(NarrationElementOutput output);

    public abstract static class Entry<E extends Entry<E>> {
        /** render */
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick);

        /** mouseClicked */
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}
