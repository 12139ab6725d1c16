// Stand-in for Minecraft's ServerPlayer: the player as the in-process server sees it.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(boolean creative) {
        super(creative);
    }
}
