// Stand-in for Minecraft's Player: an inventory, the open menu, and the game mode.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class Player {
    /** containerMenu */
    public AbstractContainerMenu f_36096_;
    private final Inventory inventory = new Inventory();
    private final boolean creative;

    protected Player(boolean creative) {
        this.creative = creative;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }
}
