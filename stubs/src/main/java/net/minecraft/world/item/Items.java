// Stand-in for Minecraft's Items: the materials the flower takes.
package net.minecraft.world.item;

public class Items {
    /** LAPIS_LAZULI */
    public static final Item f_42534_ = new Item("item.minecraft.lapis_lazuli", 0x2252C8, 64);
    /** QUARTZ */
    public static final Item f_42692_ = new Item("item.minecraft.quartz", 0xE8E2D8, 64);
}
