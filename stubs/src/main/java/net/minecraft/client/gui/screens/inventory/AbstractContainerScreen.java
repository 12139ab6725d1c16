// Stand-in for Minecraft's AbstractContainerScreen: an image centred on the screen, its menu's
// slots, the hovered slot's item tooltip, and a container tick each client tick.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Items are drawn as a square in their item's colour, where Minecraft renders the item's model.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;
    /** menu */
    protected final T f_97732_;
    protected final Inventory playerInventory;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventory = inventory;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** getMenu */
    public T m_6262_() {
        return f_97732_;
    }

    /** The background of the image, drawn first. */
    protected abstract void renderBg(GuiGraphics graphics, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, mouseX, mouseY);
        hoveredSlot = null;
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.x, y = f_97736_ + slot.y;
            graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
            graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
            graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                graphics.m_280509_(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | stack.getItem().color);
                if (stack.m_41613_() > 1) {
                    String count = String.valueOf(stack.m_41613_());
                    graphics.m_280056_(f_96547_, count, x + 17 - f_96547_.m_92895_(count), y + 9, 0xFFFFFFFF, true);
                }
            }
            if (mouseX >= x && mouseY >= y && mouseX < x + 16 && mouseY < y + 16) {
                hoveredSlot = slot;
                graphics.m_280509_(x, y, x + 16, y + 16, 0x80FFFFFF);
            }
        }
    }

    /** renderTooltip: the hovered slot's item */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Minecraft also hides the tooltip while the menu's carried stack is not empty; this stub
        // skips that check.
        if (hoveredSlot != null && hoveredSlot.m_6657_()) {
            graphics.m_280666_(f_96547_, hoveredSlot.m_7993_().getTooltipLines(TooltipFlag.NORMAL), mouseX, mouseY);
        }
    }

    @Override
    public void tick() {
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {
    }

    @Override
    public void m_7379_() {
        // This clears the menu only on the client, whereas Minecraft calls the player's
        // closeContainer, which also tells the server.
        f_96541_.f_91074_.f_36096_ = null;
        super.m_7379_();
    }

    /** Forge: getGuiLeft */
    public int getGuiLeft() {
        return f_97735_;
    }

    /** Forge: getGuiTop */
    public int getGuiTop() {
        return f_97736_;
    }

    /** Forge: getXSize */
    public int getXSize() {
        return f_97726_;
    }

    /** Forge: getYSize */
    public int getYSize() {
        return f_97727_;
    }
}
