// Stand-in for Minecraft's AbstractContainerMenu: numbered slots, and on the server side the
// changes since the last broadcast, sent to the client as set-slot packets.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** containerId */
    public final int f_38840_;
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private int stateId;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    protected void addSlot(Slot slot) {
        f_38839_.add(slot);
        lastSlots.add(slot.m_7993_().copy());
    }

    /** getStateId */
    public int m_182424_() {
        return stateId;
    }

    /** A button of the menu's screen was clicked (server side). */
    public void clickMenuButton(Player player, int id) {
    }

    /** Shift-click on a slot (server side). */
    public abstract void quickMoveStack(Player player, int index);

    /** Server side: a set-slot packet for each slot changed since the last call. */
    public void broadcastChanges(Consumer<ClientboundContainerSetSlotPacket> client) {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                lastSlots.set(i, now.copy());
                client.accept(new ClientboundContainerSetSlotPacket(f_38840_, ++stateId, i, now.copy()));
            }
        }
    }

    /** Client side: the server's stack for a slot. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        this.stateId = stateId;
        f_38839_.get(slot).set(stack);
    }
}
