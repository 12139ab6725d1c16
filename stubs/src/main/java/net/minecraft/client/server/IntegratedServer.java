// Stand-in for the game server, in process and plain: the server side of the player, its open
// menu, and the packets it takes and sends back.
package net.minecraft.client.server;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;
import auviotre.enigmatic.addon.contents.gui.ArtificialFlowerMenu;
import auviotre.enigmatic.addon.contents.items.ArtificialFlower;
import auviotre.enigmatic.addon.registries.EnigmaticAddonItems;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class IntegratedServer {
    private final Minecraft minecraft;
    public final ServerPlayer player;
    private final ClientPacketListener connection;
    private int lastContainerId = 0;

    /**
     * Starts a game and joins the client to it: both sides of the player hold a rolled flower in
     * the main hand, and the given lapis and quartz in the inventory.
     */
    public IntegratedServer(Minecraft minecraft, boolean creative, int lapis, int quartz) {
        this.minecraft = minecraft;
        this.player = new ServerPlayer(creative);
        ItemStack flower = new ItemStack(EnigmaticAddonItems.ARTIFICIAL_FLOWER, 1);
        for (int button : new int[] {0, 1, 2, 4, 5}) ArtificialFlower.roll(flower, button, new Random());
        LocalPlayer local = new LocalPlayer(creative);
        for (Player p : new Player[] {player, local}) {
            Inventory inventory = p.getInventory();
            inventory.setItem(0, flower.copy());
            inventory.setItem(9, new ItemStack(Items.f_42534_, lapis));
            inventory.setItem(10, new ItemStack(Items.f_42692_, quartz));
        }
        this.connection = new ClientPacketListener(minecraft, this);
        minecraft.join(local, connection);
    }

    /** The player uses the flower: both sides open its menu, and the client its screen. */
    public void openArtificialFlower() {
        int id = ++lastContainerId;
        player.f_36096_ = new ArtificialFlowerMenu(id, player.getInventory(), player);
        LocalPlayer local = minecraft.f_91074_;
        ArtificialFlowerMenu menu = new ArtificialFlowerMenu(id, local.getInventory(), local);
        local.f_36096_ = menu;
        minecraft.setScreen(new ArtificialFlowerScreen(menu, local.getInventory(), Component.m_237115_("item.enigmaticaddons.artificial_flower")));
    }

    /** A packet from the client; the slots it changed go back to the client. */
    public void handle(Packet<?> packet) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) return;
        if (packet instanceof ServerboundContainerButtonClickPacket click && click.containerId() == menu.f_38840_) {
            menu.clickMenuButton(player, click.buttonId());
        } else if (packet instanceof ServerboundContainerClickPacket click && click.containerId() == menu.f_38840_
                && click.clickType() == ClickType.QUICK_MOVE) {
            menu.quickMoveStack(player, click.slotNum());
        }
        menu.broadcastChanges(connection.incoming::add);
    }
}
