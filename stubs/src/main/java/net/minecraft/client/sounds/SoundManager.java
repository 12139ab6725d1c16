// Stand-in for Minecraft's SoundManager: playing a sound prints its id.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;

public class SoundManager {
    /** play */
    public void m_120367_(SimpleSoundInstance sound) {
        play(sound.sound(), sound.pitch());
    }

    public static void play(SoundEvent sound, float pitch) {
        System.out.println("[sound] " + sound.location() + " pitch " + pitch);
    }
}
