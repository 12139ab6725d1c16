// Stand-in for Minecraft's NarrationElementOutput (narration is not modelled).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
