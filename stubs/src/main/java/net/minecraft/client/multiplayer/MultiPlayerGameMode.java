// Stand-in for Minecraft's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** handleInventoryButtonClick */
    public void m_105208_(int containerId, int buttonId) {
        // Handed straight to the in-process server, never encoded or queued.
        connection.m_104955_(new ServerboundContainerButtonClickPacket(containerId, buttonId));
    }
}
