// Stand-in for Minecraft's Packet (packets are handed over in process, never encoded).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
