// Stand-in for Minecraft's Slot: one stack of a container, placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** container */
    public final Container f_40218_;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.getItem(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void set(ItemStack stack) {
        f_40218_.setItem(slot, stack);
    }
}
