// Stand-in for Minecraft's Container: numbered item stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int index);

    void setItem(int index, ItemStack stack);
}
