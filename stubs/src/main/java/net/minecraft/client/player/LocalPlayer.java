// Stand-in for Minecraft's LocalPlayer: the client's player; its sounds are played (printed).
package net.minecraft.client.player;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(boolean creative) {
        super(creative);
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        SoundManager.play(sound, pitch);
    }
}
