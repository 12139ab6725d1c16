// Stand-in for Minecraft's ClientPacketListener: the client end of the connection to the in-process
// server. Packets from the server wait for the next client tick, as packets from a real connection do.
package net.minecraft.client.multiplayer;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final IntegratedServer server;
    /** Packets from the server, not yet handled. */
    public final Deque<Packet<?>> incoming = new ArrayDeque<>();

    public ClientPacketListener(Minecraft minecraft, IntegratedServer server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    /** send */
    public void m_104955_(Packet<?> packet) {
        server.handle(packet);
    }

    /** Handles what arrived before this tick; answers to requests sent meanwhile wait for the next one. */
    public void tick() {
        for (int n = incoming.size(); n > 0; n--) {
            if (incoming.poll() instanceof ClientboundContainerSetSlotPacket packet) m_5735_(packet);
        }
    }

    /** handleContainerSetSlot: puts the server's stack into the slot of the open menu. */
    public void m_5735_(ClientboundContainerSetSlotPacket packet) {
        AbstractContainerMenu menu = minecraft.f_91074_.f_36096_;
        if (menu != null && packet.m_131991_() == menu.f_38840_) {
            menu.setItem(packet.m_131994_(), packet.getStateId(), packet.m_131995_());
        }
    }
}
