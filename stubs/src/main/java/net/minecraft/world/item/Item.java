// Stand-in for Minecraft's Item: a name, a stack size, and a colour for the stand-in renderer.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Item {
    private final String descriptionId;
    public final int color;
    public final int maxStackSize;

    public Item(String descriptionId, int color, int maxStackSize) {
        this.descriptionId = descriptionId;
        this.color = color;
        this.maxStackSize = maxStackSize;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }
}
