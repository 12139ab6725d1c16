/*
 * Exercises the auto-roll manager end to end: right clicks on the screen start or stop a slot,
 * game ticks send rolls through the integrated server, and results reach the manager through
 * set-slot packets. The tests check stopping on a target within the range, the error toasts when
 * no target is chosen, material use and the sixty-tick grace after lapis runs out. They also check
 * turn-taking among active slots and the resend after a lost answer. The manager and its criteria
 * are shared, and TestGame.open resets them through a fresh config load and stopAll.
 */
package top.caltavex.quartz_flower_helper.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import auviotre.enigmatic.addon.contents.items.ArtificialFlower;
import auviotre.enigmatic.addon.registries.EnigmaticAddonItems;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;
import top.caltavex.quartz_flower_helper.config.TargetCriteria;

class AutoRollManagerTest {
    private static final ResourceLocation LUCK = new ResourceLocation("minecraft:generic.luck");
    private final AutoRollManager manager = AutoRollManager.INSTANCE;
    private final TargetCriteria criteria = manager.getCriteria();
    private int left;
    private int top;

    private void open(boolean creative, int lapis) {
        TestGame.open(creative, lapis, 64);
        left = TestGame.screen.getGuiLeft();
        top = TestGame.screen.getGuiTop();
    }

    /** Luck, at a percent no roll reaches: the slots roll on until stopped. */
    private void selectUnreachable() {
        criteria.getSelectedAttributes().add(LUCK);
        // A min of 999 with the fresh config's max of 0 gives a range no result can fall in.
        criteria.setMinAttrPercent(999);
    }

    /** A right click on attribute row 0-2 or effect box 4-5. */
    private void rightClick(int slot) {
        // Attribute rows are 20 px apart starting at y 16; effect boxes are 26 px apart starting
        // at y 20, with slot 4 as the first box.
        if (slot < 3) TestGame.click(left + 55, top + 16 + 20 * slot, 1);
        else TestGame.click(left + 145, top + 20 + 26 * (slot - 4), 1);
    }

    /** The rolled lines of the flower as the client sees it (or the server). */
    private static CompoundTag flower(boolean server) {
        // The tag of the flower held by either player, read on the client side or the server side
        // of the integrated game.
        return ArtificialFlower.Helper.getFlowerStack(server ? TestGame.server.player : TestGame.MC.f_91074_, false).m_41783_();
    }

    private void tickUntilStopped(int slot) {
        // Caps the wait at 3000 ticks, so a slot that never hits ends the loop instead of hanging
        // the test.
        for (int i = 0; i < 3000 && manager.isSlotActive(slot); i++) TestGame.tick(1);
    }

    /** The toasts drawn under the screen's image. */
    private List<String> toasts() throws InterruptedException {
        // After a short pause a frame is drawn, and only texts below top + 166, beneath the screen
        // image, are taken as toasts.
        Thread.sleep(20);
        return TestGame.render(0, 0).texts.stream().filter(t -> t.y() > top + 166).map(t -> t.text()).toList();
    }

    @Test
    void anAttributeSlotRollsUntilAHitTakingLapisFromTheInventory() throws Exception {
        // 1000 lapis in a survival game, with a luck range of 25 to 50 that can be reached, so the
        // slot stops on its own.
        open(false, 1000);
        criteria.getSelectedAttributes().add(LUCK);
        criteria.setMinAttrPercent(25);
        criteria.setMaxAttrPercent(50);
        rightClick(0);
        assertTrue(manager.isSlotActive(0));
        TestGame.tick(1);
        // One tick moves 64 lapis out of inventory slot 9 and into the menu's slot 0, leaving 936.
        assertEquals(1000 - 64, TestGame.MC.f_91074_.getInventory().getItem(9).m_41613_());
        assertTrue(TestGame.screen.m_6262_().f_38839_.get(0).m_7993_().m_41613_() > 0);
        tickUntilStopped(0);
        assertFalse(manager.isSlotActive(0));
        assertTrue(toasts().contains("Target reached: Attribute 1"));
    }

    @Test
    void anEffectSlotStopsOnASelectedEffectAndCreativeRollsWithoutMaterial() throws Exception {
        // Creative with no lapis: the slot still rolls, and inventory slot 10 keeps its 64 because
        // no material is taken.
        open(true, 0);
        criteria.getSelectedProvideEffects().add(new ResourceLocation("minecraft:luck"));
        rightClick(4);
        tickUntilStopped(4);
        assertEquals("minecraft:luck", flower(false).m_128461_("PotionEffect0"));
        assertTrue(toasts().contains("Target reached: Provided effect"));
        assertEquals(64, TestGame.MC.f_91074_.getInventory().getItem(10).m_41613_());
    }

    @Test
    void aRightClickWithNothingSelectedShowsAnErrorAndStartsNothing() throws Exception {
        // Each right click with no target shows its own error toast and leaves its slot idle.
        open(false, 64);
        rightClick(0);
        rightClick(4);
        rightClick(5);
        assertFalse(manager.isSlotActive(0) || manager.isSlotActive(4) || manager.isSlotActive(5));
        assertEquals(List.of("Select a target attribute first", "Select a target provided effect first",
                "Select a target immune effect first"), toasts());
    }

    @Test
    void runningOutOfLapisDropsTheSlotAfterSixtyTicks() throws Exception {
        // 4 lapis run out within a few rolls. The tick that starts the grace counts as the first;
        // 58 more keep the slot active, and one more (60 in all) drops it with a toast.
        open(false, 4);
        selectUnreachable();
        rightClick(0);
        for (int i = 0; i < 20 && !manager.isSlotInGrace(0); i++) TestGame.tick(1);
        assertTrue(manager.isSlotInGrace(0));
        TestGame.tick(58);
        assertTrue(manager.isSlotActive(0));
        TestGame.tick(1);
        assertFalse(manager.isSlotActive(0));
        assertTrue(toasts().contains("Out of lapis lazuli: stopped Attribute 1"));
    }

    @Test
    void aSecondRightClickStopsTheSlot() throws Exception {
        // The same right click that started the slot stops it, with a toast naming the slot.
        open(true, 0);
        selectUnreachable();
        rightClick(0);
        TestGame.tick(3);
        rightClick(0);
        assertFalse(manager.isSlotActive(0));
        assertTrue(toasts().contains("Auto-roll stopped: Attribute 1"));
    }

    @Test
    void closingTheScreenStopsAllAndSaves() throws Exception {
        open(true, 0);
        selectUnreachable();
        rightClick(0);
        // Escape (key 256) closes the screen; closing stops every slot and saves the selected luck
        // id to the config file.
        TestGame.screen.m_7933_(256, 0, 0);
        assertNull(TestGame.MC.f_91080_);
        assertFalse(manager.isSlotActive(0));
        assertTrue(Files.readString(TestGame.CONFIG).contains(LUCK.toString()));
    }

    /** The rolled flower as a set-slot packet for its slot (hotbar 0) of the open menu. */
    private static void receive(String attribute, double amount) {
        ItemStack flower = new ItemStack(EnigmaticAddonItems.ARTIFICIAL_FLOWER, 1);
        flower.getOrCreateTag().putString("AttributeId1", attribute);
        CompoundTag modifier = new CompoundTag();
        modifier.putDouble("Amount", amount);
        flower.getOrCreateTag().put("AttributeModifier1", modifier);
        TestGame.MC.m_91403_().m_5735_(new ClientboundContainerSetSlotPacket(TestGame.screen.m_6262_().f_38840_, 0, 30, flower));
    }

    @Test
    void aResultCountsWithinTheRangeBothBoundsIncluded() {
        open(true, 0);
        criteria.getSelectedAttributes().add(LUCK);
        criteria.setMinAttrPercent(10);
        criteria.setMaxAttrPercent(25);
        rightClick(0);
        receive(LUCK.toString(), 0.26);
        receive(LUCK.toString(), 0.09);
        receive("minecraft:generic.armor", 0.2);
        assertTrue(manager.isSlotActive(0));
        receive(LUCK.toString(), 0.25);
        assertFalse(manager.isSlotActive(0));
        rightClick(0);
        receive(LUCK.toString(), 0.1);
        assertFalse(manager.isSlotActive(0));
    }

    @Test
    void activeSlotsTakeTurnsInTheOrderTheyWereStarted() {
        open(true, 0);
        selectUnreachable();
        rightClick(1);
        rightClick(0);
        List<Integer> rolled = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CompoundTag before = flower(true).copy();
            TestGame.tick(1);
            for (int n = 1; n <= 3; n++) {
                if (!before.m_128469_("AttributeModifier" + n).equals(flower(true).m_128469_("AttributeModifier" + n))) rolled.add(n - 1);
            }
        }
        assertEquals(List.of(0, 1, 0, 1), rolled);
    }

    @Test
    void theWatchdogResendsARollWhoseAnswerWasLost() {
        // Clearing the client's incoming queue loses the answer to the roll. The queue stays empty
        // for 9 ticks and fills on the 10th, once the roll has been sent again.
        open(true, 0);
        selectUnreachable();
        rightClick(0);
        TestGame.MC.m_91403_().incoming.clear();
        TestGame.tick(9);
        assertTrue(TestGame.MC.m_91403_().incoming.isEmpty());
        TestGame.tick(1);
        assertFalse(TestGame.MC.m_91403_().incoming.isEmpty());
    }
}
