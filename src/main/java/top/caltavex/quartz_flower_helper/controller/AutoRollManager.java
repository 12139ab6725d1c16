/*
 * Drives client-side automatic rerolling of an artificial flower's attribute slots (0 to 2) and
 * effect slots (4 and 5) until each active slot's result meets the shared TargetCriteria.
 * toggleSlot starts and stops slots. onScreenTick expires slots that ran out of material, tops up
 * the material slots and sends rolls. onContainerSetSlot reads server slot updates to judge
 * results or to notice spent material. A sent roll sets awaitingResponse, which a flower update, a
 * material drop plus one tick, or a watchdog timeout clears. Slots roll one at a time in
 * round-robin order.
 */
package top.caltavex.quartz_flower_helper.controller;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;
import auviotre.enigmatic.addon.contents.gui.ArtificialFlowerMenu;
import auviotre.enigmatic.addon.registries.EnigmaticAddonItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;
import top.caltavex.quartz_flower_helper.config.TargetCriteria;
import top.caltavex.quartz_flower_helper.gui.FlowerNotificationManager;

public class AutoRollManager {

    /**
     * Single shared instance, so the screen hooks and the packet hook all see the same rolling
     * state.
     */
    public static final AutoRollManager INSTANCE = new AutoRollManager();

    /**
     * Selected attributes, attribute percent range and effect sets; isTargetReached tests them,
     * and toggleSlot requires the matching set to be non-empty before a slot can start.
     */
    private final TargetCriteria criteria = new TargetCriteria();

    /**
     * Slots currently being rolled; insertion order is kept, so getNextReadySlot cycles through
     * them in the order they were started.
     */
    private final Set<Integer> activeSlots = new LinkedHashSet<>();

    /**
     * Remaining ticks before a survival slot without material is dropped; a slot has an entry only
     * while its material is missing.
     */
    private final Map<Integer, Integer> slotGraceTimers = new HashMap<>();
    /**
     * Grace length in ticks: a slot missing material for 60 consecutive ticks is removed, since
     * the first missing tick stores 59 and the sixtieth reaches 0.
     */
    private static final int MATERIAL_BUFFER_TICKS = 60;

    /**
     * Ticks to wait for a flower update in creative before rolling again anyway.
     */
    private static final int CREATIVE_WATCHDOG_TICKS = 10;

    /**
     * Survival wait before giving up on a response; a material count drop normally ends the wait
     * much sooner.
     */
    private static final int SURVIVAL_WATCHDOG_TICKS = 200;

    /**
     * True from the first started slot until stopAll; onScreenTick and onContainerSetSlot do
     * nothing while it is false.
     */
    private boolean isRolling = false;

    /**
     * Set when a roll is sent; while set, only the response and watchdog paths send the next roll.
     */
    private boolean awaitingResponse = false;

    /**
     * Slot of the most recent roll, or -1; it anchors the round-robin and decides which material
     * slot's update answers the roll.
     */
    private int lastRolledSlot = -1;

    /**
     * Ticks spent waiting for the current roll's response, compared with the watchdog limits.
     */
    private int watchdogTimer = 0;

    /**
     * -1 while no material drop has been seen; onContainerSetSlot sets 0, and the next survival
     * tick raises it to 1 and sends the next roll.
     */
    private int materialResponseTicks = -1;

    /** Material in the rolled slot's material slot when the roll was sent; a roll only lowers it. */
    private int materialCountAtRoll = 0;

    private AutoRollManager() {}

    public TargetCriteria getCriteria() {
        return criteria;
    }

    public boolean isSlotActive(int slotId) {
        return activeSlots.contains(slotId);
    }

    public boolean isSlotInGrace(int slotId) {
        return slotGraceTimers.containsKey(slotId);
    }

    /**
     * Ids outside 0, 1, 2, 4 and 5 fall back to a generic translated name that carries the number.
     */
    private static Component getSlotName(int slotId) {
        return switch (slotId) {
            case 0 -> Component.m_237115_("quartz_flower_helper.slot.0");
            case 1 -> Component.m_237115_("quartz_flower_helper.slot.1");
            case 2 -> Component.m_237115_("quartz_flower_helper.slot.2");
            case 4 -> Component.m_237115_("quartz_flower_helper.slot.4");
            case 5 -> Component.m_237115_("quartz_flower_helper.slot.5");
            default -> Component.m_237110_("quartz_flower_helper.slot.unknown", slotId);
        };
    }

    /**
     * Acts only while the flower screen is open and a player exists. Stopping the last slot ends
     * the run. Stopping one of several rolls the next ready slot at once if no response is
     * pending. Starting a slot when no run is active resets the run state and sends the first
     * roll.
     */
    public void toggleSlot(int slotId) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91080_ instanceof ArtificialFlowerScreen screen) || mc.f_91074_ == null) return;

        if (activeSlots.contains(slotId)) {
            activeSlots.remove(slotId);
            slotGraceTimers.remove(slotId);
            FlowerNotificationManager.warning(Component.m_237110_("quartz_flower_helper.msg.stopped_slot", getSlotName(slotId)).m_130940_(ChatFormatting.YELLOW));
            if (activeSlots.isEmpty()) {
                stopAll();
            } else if (isRolling && !awaitingResponse) {
                // Rolls the next slot now rather than leaving it for the next tick.
                Integer nextSlot = getNextReadySlot(screen.m_6262_());
                if (nextSlot != null) sendRollForSlot(screen, nextSlot);
            }
        } else {
            // Slots 0 to 2 share one attribute list, while slots 4 and 5 each need their own
            // effect list.
            if (isAttributeSlot(slotId) && criteria.getSelectedAttributes().isEmpty()) {
                FlowerNotificationManager.error(Component.m_237115_("quartz_flower_helper.msg.select_attr_first").m_130940_(ChatFormatting.RED));
                return;
            }
            if (slotId == 4 && criteria.getSelectedProvideEffects().isEmpty()) {
                FlowerNotificationManager.error(Component.m_237115_("quartz_flower_helper.msg.select_provide_first").m_130940_(ChatFormatting.RED));
                return;
            }
            if (slotId == 5 && criteria.getSelectedImmuneEffects().isEmpty()) {
                FlowerNotificationManager.error(Component.m_237115_("quartz_flower_helper.msg.select_immune_first").m_130940_(ChatFormatting.RED));
                return;
            }

            activeSlots.add(slotId);
            FlowerNotificationManager.info(Component.m_237110_("quartz_flower_helper.msg.started_slot", getSlotName(slotId)).m_130940_(ChatFormatting.GREEN));

            // Only the first started slot resets the run; a slot added to a running run just joins
            // the round-robin.
            if (!isRolling) {
                isRolling = true;
                watchdogTimer = 0;
                materialResponseTicks = -1;
                lastRolledSlot = -1;
                slotGraceTimers.clear();
                // In survival, material slots are topped up before the first roll so that
                // sendRollForSlot finds enough material.
                if (!mc.f_91074_.m_7500_()) ensureMaterialSupplied(screen.m_6262_());
                Integer nextSlot = getNextReadySlot(screen.m_6262_());
                if (nextSlot != null) sendRollForSlot(screen, nextSlot);
            }
        }
    }

    /**
     * Clears activeSlots too, so the tick and packet hooks return at once until a slot is started
     * again.
     */
    public void stopAll() {
        this.isRolling = false;
        this.awaitingResponse = false;
        this.lastRolledSlot = -1;
        this.materialResponseTicks = -1;
        this.slotGraceTimers.clear();
        this.activeSlots.clear();
    }

    /**
     * Ends any run, clears notifications and saves the config.
     */
    public void onScreenClose() {
        stopAll();
        FlowerNotificationManager.clear();
        AutoRollConfig.save();
    }

    /**
     * In survival it first expires slots without material and tops up material, then it either
     * waits on the pending roll or sends the next one.
     */
    public void onScreenTick(ArtificialFlowerScreen screen) {
        if (!isRolling || activeSlots.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean isCreative = mc.f_91074_ != null && mc.f_91074_.m_7500_();
        ArtificialFlowerMenu menu = screen.m_6262_();

        if (!isCreative) {
            // Slots without material get a grace period before they are dropped
            List<Integer> expiredSlots = new ArrayList<>();
            for (int slotId : new ArrayList<>(activeSlots)) {
                // Material counts as available when the material slot holds enough or any
                // inventory slot holds the item, and that resets the slot's grace.
                if (isMaterialAvailable(menu, slotId)) {
                    slotGraceTimers.remove(slotId);
                    continue;
                }
                // A slot with no timer starts at MATERIAL_BUFFER_TICKS, so its first missing tick
                // stores 59.
                int timer = slotGraceTimers.getOrDefault(slotId, MATERIAL_BUFFER_TICKS);
                timer--;
                if (timer <= 0) {
                    expiredSlots.add(slotId);
                    slotGraceTimers.remove(slotId);
                } else {
                    slotGraceTimers.put(slotId, timer);
                }
            }

            if (!expiredSlots.isEmpty()) {
                // The failure sound plays only once per tick, even when several slots expire
                // together.
                boolean playedSound = false;
                for (int slotId : expiredSlots) {
                    activeSlots.remove(slotId);
                    boolean isAttr = isAttributeSlot(slotId);
                    Component materialName = Component.m_237115_(isAttr ? "quartz_flower_helper.material.lapis" : "quartz_flower_helper.material.quartz");
                    FlowerNotificationManager.error(Component.m_237110_("quartz_flower_helper.msg.out_of_material", materialName, getSlotName(slotId)).m_130940_(ChatFormatting.RED));
                    if (!playedSound && mc.f_91074_ != null) {
                        mc.f_91074_.m_5496_(SoundEvents.f_12209_.get(), 1.0F, 0.6F);
                        playedSound = true;
                    }
                }
                // If expiry removed the last slot, the run ends here, before any material is moved
                // or any roll is sent.
                if (activeSlots.isEmpty()) {
                    stopAll();
                    return;
                }
            }
            ensureMaterialSupplied(menu);
        } else {
            // Creative rolls need no material, so no grace is tracked.
            slotGraceTimers.clear();
        }

        if (awaitingResponse) {
            // A material slot update was seen: continue on the next tick instead of waiting for the watchdog
            if (!isCreative && materialResponseTicks >= 0) {
                materialResponseTicks++;
                if (materialResponseTicks >= 1) {
                    materialResponseTicks = -1;
                    awaitingResponse = false;
                    watchdogTimer = 0;
                    Integer nextSlot = getNextReadySlot(menu);
                    if (nextSlot != null) sendRollForSlot(screen, nextSlot);
                }
            } else {
                // No sign of a response: after 10 ticks in creative or 200 in survival the roll
                // counts as lost and the next one is sent.
                watchdogTimer++;
                int timeout = isCreative ? CREATIVE_WATCHDOG_TICKS : SURVIVAL_WATCHDOG_TICKS;
                if (watchdogTimer >= timeout) {
                    watchdogTimer = 0;
                    awaitingResponse = false;
                    Integer nextSlot = getNextReadySlot(menu);
                    if (nextSlot != null) sendRollForSlot(screen, nextSlot);
                }
            }
        } else {
            // Not waiting: this covers the case where the last sendRollForSlot call only moved
            // material, or where no slot was ready.
            Integer nextSlot = getNextReadySlot(menu);
            if (nextSlot != null) sendRollForSlot(screen, nextSlot);
        }
    }

    /**
     * Any update of the open menu that carries the artificial flower item counts as the roll
     * result. Each active slot whose target is now met is removed with a sound and a message, and
     * the next roll goes out at once. In survival, any other update is checked as the material
     * used by the pending roll.
     */
    public void onContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        if (!isRolling || activeSlots.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91080_ instanceof ArtificialFlowerScreen screen) || mc.f_91074_ == null) return;
        // Ignores updates for any container other than the player's open menu.
        if (packet.m_131991_() != mc.f_91074_.f_36096_.f_38840_) return;

        if (packet.m_131995_().m_150930_(EnigmaticAddonItems.ARTIFICIAL_FLOWER)) {
            awaitingResponse = false;
            watchdogTimer = 0;
            materialResponseTicks = -1;
            // The flower's tag holds the rolled values; a flower without a tag meets no target.
            CompoundTag tag = packet.m_131995_().m_41783_();

            // An explicit iterator allows reached slots to be removed during the loop.
            Iterator<Integer> it = activeSlots.iterator();
            while (it.hasNext()) {
                int slotId = it.next();
                if (isTargetReached(tag, slotId)) {
                    it.remove();
                    slotGraceTimers.remove(slotId);
                    mc.f_91074_.m_5496_(SoundEvents.f_12275_, 1.0F, 1.2F);
                    FlowerNotificationManager.success(Component.m_237110_("quartz_flower_helper.msg.target_reached", getSlotName(slotId)).m_130940_(ChatFormatting.GOLD));
                }
            }

            if (activeSlots.isEmpty()) {
                stopAll();
                return;
            }
            Integer nextSlot = getNextReadySlot(screen.m_6262_());
            if (nextSlot != null) sendRollForSlot(screen, nextSlot);
        } else {
            boolean isCreative = mc.f_91074_ != null && mc.f_91074_.m_7500_();
            if (!isCreative && lastRolledSlot != -1 && awaitingResponse) {
                // Attribute slots use material slot 0 and effect slots use slot 1, matching
                // sendRollForSlot. Only a lower count answers the roll; a refill raises it.
                int expectedMaterialSlot = isAttributeSlot(lastRolledSlot) ? 0 : 1;
                // Example: with 8 items at roll time, an update showing 6 marks the response,
                // while an update showing 24 after a refill does not.
                if (packet.m_131994_() == expectedMaterialSlot && packet.m_131995_().m_41613_() < materialCountAtRoll) {
                    materialResponseTicks = 0;
                }
            }
        }
    }

    /**
     * Attribute slot n reads AttributeId(n+1) and AttributeModifier(n+1), so slot 0 uses
     * AttributeId1. Slot 4 reads PotionEffect0 and slot 5 reads PotionEffect1. A missing key or an
     * id that fails to parse means not reached, and an empty selection accepts any id.
     */
    private boolean isTargetReached(CompoundTag tag, int slotId) {
        if (tag == null) return false;

        if (isAttributeSlot(slotId)) {
            String attrIdKey = "AttributeId" + (slotId + 1);
            String attrModifierKey = "AttributeModifier" + (slotId + 1);
            if (!tag.m_128441_(attrIdKey) || !tag.m_128441_(attrModifierKey)) return false;

            ResourceLocation attrId = ResourceLocation.m_135820_(tag.m_128461_(attrIdKey));
            if (attrId == null) return false;

            if (!criteria.getSelectedAttributes().isEmpty() && !criteria.getSelectedAttributes().contains(attrId)) return false;

            CompoundTag modTag = tag.m_128469_(attrModifierKey);
            // The amount is scaled to percent, so 0.15 becomes 15.0 and passes a 10 to 20 range;
            // both bounds are inclusive.
            double amount = modTag.m_128459_("Amount") * 100.0;
            return amount >= criteria.getMinAttrPercent() && amount <= criteria.getMaxAttrPercent();
        }

        if (slotId == 4) {
            String effectKey = "PotionEffect0";
            if (!tag.m_128441_(effectKey)) return false;
            ResourceLocation effectId = ResourceLocation.m_135820_(tag.m_128461_(effectKey));
            if (effectId == null) return false;
            return criteria.getSelectedProvideEffects().isEmpty() || criteria.getSelectedProvideEffects().contains(effectId);
        }

        if (slotId == 5) {
            String effectKey = "PotionEffect1";
            if (!tag.m_128441_(effectKey)) return false;
            ResourceLocation effectId = ResourceLocation.m_135820_(tag.m_128461_(effectKey));
            if (effectId == null) return false;
            return criteria.getSelectedImmuneEffects().isEmpty() || criteria.getSelectedImmuneEffects().contains(effectId);
        }

        return false;
    }

    /**
     * In survival it sends a refill instead of a roll when the material slot lacks enough.
     * Attribute slots need 2, 4 or 8 of their material in menu slot 0 for costMode 0, 1 or any
     * other value; effect slots need 4 in slot 1. After a refill awaitingResponse stays false, so
     * the next tick retries the roll.
     */
    private void sendRollForSlot(ArtificialFlowerScreen screen, int targetSlot) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91072_ == null) return;
        ArtificialFlowerMenu menu = screen.m_6262_();

        if (!player.m_7500_()) {
            boolean isAttr = isAttributeSlot(targetSlot);
            Item requiredItem = isAttr ? Items.f_42534_ : Items.f_42692_;
            int requiredCount = isAttr ? (menu.costMode == 0 ? 2 : (menu.costMode == 1 ? 4 : 8)) : 4;
            int materialSlotIndex = isAttr ? 0 : 1;
            ItemStack currentMaterialInSlot = menu.f_38839_.get(materialSlotIndex).m_7993_();
            boolean slotHasEnough = currentMaterialInSlot.m_150930_(requiredItem) && currentMaterialInSlot.m_41613_() >= requiredCount;

            // Refill the material slot first; the roll is sent on a later call
            if (!slotHasEnough) {
                int inventorySlotIndex = findItemSlot(menu, requiredItem);
                // With no material anywhere nothing is sent, and the grace timer in onScreenTick
                // eventually drops the slot.
                if (inventorySlotIndex == -1) return;
                quickMoveItem(menu, inventorySlotIndex);
                return;
            }
        }

        lastRolledSlot = targetSlot;
        awaitingResponse = true;
        materialResponseTicks = -1;
        // Recorded so that onContainerSetSlot can tell the material a roll uses, seen as a lower
        // count, from the refills this class also triggers.
        materialCountAtRoll = menu.f_38839_.get(isAttributeSlot(targetSlot) ? 0 : 1).m_7993_().m_41613_();
        watchdogTimer = 0;
        // Sends the roll as a menu button click whose button id is the slot id.
        mc.f_91072_.m_105208_(menu.f_38840_, targetSlot);
    }

    /**
     * Shift-clicks more material in when a needed material slot is empty or holds 16 or fewer of
     * the right item; a slot holding some other item is left alone. At most one inventory stack is
     * moved per material per call.
     */
    private void ensureMaterialSupplied(ArtificialFlowerMenu menu) {
        boolean needsLapis = activeSlots.stream().anyMatch(AutoRollManager::isAttributeSlot);
        boolean needsQuartz = activeSlots.contains(4) || activeSlots.contains(5);

        if (needsLapis) {
            ItemStack lapisInSlot = menu.f_38839_.get(0).m_7993_();
            if (lapisInSlot.m_41619_() || (lapisInSlot.m_150930_(Items.f_42534_) && lapisInSlot.m_41613_() <= 16)) {
                int invSlot = findItemSlot(menu, Items.f_42534_);
                if (invSlot != -1) quickMoveItem(menu, invSlot);
            }
        }
        if (needsQuartz) {
            ItemStack quartzInSlot = menu.f_38839_.get(1).m_7993_();
            if (quartzInSlot.m_41619_() || (quartzInSlot.m_150930_(Items.f_42692_) && quartzInSlot.m_41613_() <= 16)) {
                int invSlot = findItemSlot(menu, Items.f_42692_);
                if (invSlot != -1) quickMoveItem(menu, invSlot);
            }
        }
    }

    /**
     * Sends a shift-click for the given menu slot straight to the server with the menu's state id,
     * an empty carried stack and no changed slots. The client does not move the items itself, so
     * it sees the result only through the server's slot updates.
     */
    private void quickMoveItem(ArtificialFlowerMenu menu, int inventorySlotIndex) {
        Minecraft mc = Minecraft.m_91087_();
        ClientPacketListener connection = mc.m_91403_();
        if (connection == null) return;
        connection.m_104955_(new ServerboundContainerClickPacket(
                menu.f_38840_, menu.m_182424_(), inventorySlotIndex, 0, ClickType.QUICK_MOVE,
                ItemStack.f_41583_, Int2ObjectMaps.emptyMap()));
    }

    /**
     * Starts just after lastRolledSlot and wraps around: with active slots [0, 4, 5] and 4 rolled
     * last, it checks 5, then 0, then 4. Creative takes the first candidate; survival takes the
     * first with material available, or returns null if none has any.
     */
    private Integer getNextReadySlot(ArtificialFlowerMenu menu) {
        if (activeSlots.isEmpty()) return null;
        Minecraft mc = Minecraft.m_91087_();
        boolean isCreative = mc.f_91074_ != null && mc.f_91074_.m_7500_();
        List<Integer> slots = new ArrayList<>(activeSlots);
        // Round-robin: start after the slot rolled last
        int startIndex = 0;
        if (lastRolledSlot != -1) {
            int prevIdx = slots.indexOf(lastRolledSlot);
            // If the last rolled slot is no longer active, the search starts from the first slot.
            if (prevIdx != -1) startIndex = (prevIdx + 1) % slots.size();
        }
        for (int i = 0; i < slots.size(); i++) {
            int candidate = slots.get((startIndex + i) % slots.size());
            if (isCreative || isMaterialAvailable(menu, candidate)) return candidate;
        }
        return null;
    }

    /**
     * Uses the same cost rule as sendRollForSlot, and also returns true when only the inventory
     * holds the material, because sendRollForSlot can refill from there.
     */
    private boolean isMaterialAvailable(ArtificialFlowerMenu menu, int slotId) {
        boolean isAttr = isAttributeSlot(slotId);
        Item requiredItem = isAttr ? Items.f_42534_ : Items.f_42692_;
        int requiredCount = isAttr ? (menu.costMode == 0 ? 2 : (menu.costMode == 1 ? 4 : 8)) : 4;
        int materialSlotIndex = isAttr ? 0 : 1;
        ItemStack currentMaterialInSlot = menu.f_38839_.get(materialSlotIndex).m_7993_();
        if (currentMaterialInSlot.m_150930_(requiredItem) && currentMaterialInSlot.m_41613_() >= requiredCount) return true;
        return findItemSlot(menu, requiredItem) != -1;
    }

    /**
     * Returns the first menu index from 3 onward whose slot belongs to the player inventory and
     * holds the item, or -1; quickMoveItem takes this index directly.
     */
    private int findItemSlot(ArtificialFlowerMenu menu, Item targetItem) {
        for (int i = 3; i < menu.f_38839_.size(); i++) {
            Slot s = menu.f_38839_.get(i);
            if (s.f_40218_ instanceof Inventory && s.m_6657_() && s.m_7993_().m_150930_(targetItem)) return i;
        }
        return -1;
    }

    /**
     * Only slots 0, 1 and 2 are attribute slots; every other id is treated as an effect slot when
     * choosing material.
     */
    private static boolean isAttributeSlot(int slotId) {
        return slotId >= 0 && slotId < 3;
    }
}
