// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** NOTE_BLOCK_BASS */
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(event("block.note_block.bass"));
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = event("entity.player.levelup");
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(event("ui.button.click"));

    /**
     * Builds unregistered events, unlike Minecraft, which registers each one.
     */
    private static SoundEvent event(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
