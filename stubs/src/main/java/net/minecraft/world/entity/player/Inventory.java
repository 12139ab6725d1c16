// Stand-in for Minecraft's player Inventory: 36 slots, 0-8 the hotbar, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int selected = 0;

    public Inventory() {
        super(36);
    }

    public ItemStack getSelected() {
        return getItem(selected);
    }
}
