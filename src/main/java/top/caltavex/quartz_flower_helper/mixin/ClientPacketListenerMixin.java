package top.caltavex.quartz_flower_helper.mixin;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

/**
 * 槽位更新转交 - 把每个槽位更新包交给自动翻卡管理器检查结果
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

    /**
     * Runs after the packet has been applied to the menu, so the manager sees the slot as updated.
     */
    @Inject(method = "handleContainerSetSlot", at = @At("TAIL"))
    private void qfh$onContainerSetSlot(ClientboundContainerSetSlotPacket packet, CallbackInfo ci) {
        AutoRollManager.INSTANCE.onContainerSetSlot(packet);
    }
}
