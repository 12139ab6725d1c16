// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/**
 * Unlike Minecraft's, has no source or position.
 */
public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
    /** forUI */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance(sound.get(), 0.25F, pitch);
    }
}
