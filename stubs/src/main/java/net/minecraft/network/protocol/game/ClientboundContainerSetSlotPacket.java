// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: the server's stack for one menu slot.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet<ClientPacketListener> {
    private final int containerId;
    private final int stateId;
    private final int slot;
    private final ItemStack itemStack;

    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slot = slot;
        // This stores the given stack itself, where Minecraft's packet keeps a copy, so later
        // changes to the stack show through.
        this.itemStack = itemStack;
    }

    /** getContainerId */
    public int m_131991_() {
        return containerId;
    }

    /** getSlot */
    public int m_131994_() {
        return slot;
    }

    /** getItem */
    public ItemStack m_131995_() {
        return itemStack;
    }

    public int getStateId() {
        return stateId;
    }
}
