// Stand-in for the flower mod's menu: slot 0 lapis, 1 quartz, 2 its own, then the player's 36
// inventory slots. On the server side its buttons roll the held flower for a cost in material.
package auviotre.enigmatic.addon.contents.gui;

import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

import java.util.Random;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ArtificialFlowerMenu extends AbstractContainerMenu {
    private static final Random RANDOM = new Random();
    /** 0, 1 or else: an attribute roll costs 2, 4 or 8 lapis. */
    public int costMode = 0;
    public final Player player;

    public ArtificialFlowerMenu(int containerId, Inventory inventory, Player player) {
        super(containerId);
        this.player = player;
        SimpleContainer own = new SimpleContainer(3);
        addSlot(new Slot(own, 0, 8, 17));
        addSlot(new Slot(own, 1, 8, 39));
        addSlot(new Slot(own, 2, 8, 61));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
    }

    /** Buttons 0-2 roll an attribute line for lapis, 4 and 5 an effect line for 4 quartz; creative pays nothing. */
    @Override
    public void clickMenuButton(Player player, int id) {
        ItemStack flower = ArtificialFlower.Helper.getFlowerStack(player, false);
        boolean attribute = id >= 0 && id < 3;
        if (flower.m_41619_() || !attribute && id != 4 && id != 5) return;
        if (!player.m_7500_()) {
            ItemStack material = f_38839_.get(attribute ? 0 : 1).m_7993_();
            int cost = attribute ? (costMode == 0 ? 2 : costMode == 1 ? 4 : 8) : 4;
            if (!material.m_150930_(attribute ? Items.f_42534_ : Items.f_42692_) || material.m_41613_() < cost) return;
            material.setCount(material.m_41613_() - cost);
        }
        ArtificialFlower.roll(flower, id, RANDOM);
    }

    /** Shift-click: lapis from the inventory goes to slot 0, quartz to slot 1, as much as fits. */
    @Override
    public void quickMoveStack(Player player, int index) {
        if (index < 3 || index >= f_38839_.size()) return;
        Slot from = f_38839_.get(index);
        ItemStack stack = from.m_7993_();
        int target = stack.m_150930_(Items.f_42534_) ? 0 : stack.m_150930_(Items.f_42692_) ? 1 : -1;
        if (target < 0) return;
        Slot to = f_38839_.get(target);
        ItemStack present = to.m_7993_();
        if (!present.m_41619_() && !present.m_150930_(stack.getItem())) return;
        Item item = stack.getItem();
        int moved = Math.min(stack.m_41613_(), item.maxStackSize - present.m_41613_());
        to.set(new ItemStack(item, present.m_41613_() + moved));
        stack.setCount(stack.m_41613_() - moved);
        if (stack.m_41619_()) from.set(ItemStack.f_41583_);
    }
}
