// Stand-in for the flower mod's Artificial Flower screen: the two labels, the three attribute rows
// and the two effect boxes of the held flower (a left click on one rolls it), the material slots
// and the inventory.
package auviotre.enigmatic.addon.client.screens;

import auviotre.enigmatic.addon.contents.gui.ArtificialFlowerMenu;
import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ArtificialFlowerScreen extends AbstractContainerScreen<ArtificialFlowerMenu> {
    public ArtificialFlowerScreen(ArtificialFlowerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /** init */
    @Override
    protected void m_7856_() {
        super.m_7856_();
    }

    /** render */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFFC6C6C6);
        g.m_280637_(x, y, f_97726_, f_97727_, 0xFF555555);
        g.m_280614_(f_96547_, Component.m_237115_("gui.enigmaticaddons.artificial_flower_attribute"), x + 10, y + 5, 0xFF404040, false);
        g.m_280614_(f_96547_, Component.m_237115_("gui.enigmaticaddons.artificial_flower_effect"), x + 100, y + 5, 0xFF404040, false);
        CompoundTag tag = flowerTag();
        for (int id = 0; id < 3; id++) {
            int rowY = y + 14 + 20 * id;
            g.m_280509_(x + 53, rowY, x + 63, rowY + 10, 0xFF6A5ACD);
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(tag.m_128461_("AttributeId" + (id + 1))));
            if (attribute != null) {
                double percent = tag.m_128469_("AttributeModifier" + (id + 1)).m_128459_("Amount") * 100;
                String line = String.format("+%.1f%% ", percent) + Component.m_237115_(attribute.m_22087_()).getString();
                g.m_280056_(f_96547_, f_96547_.m_92834_(line, 70), x + 66, rowY + 1, 0xFF202060, false);
            }
        }
        for (int id = 4; id < 6; id++) {
            int boxX = x + 139, boxY = y + 16 + 26 * (id - 4);
            g.m_280509_(boxX, boxY, boxX + 20, boxY + 20, id == 4 ? 0xFF3C8C3C : 0xFF8C3C8C);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(tag.m_128461_("PotionEffect" + (id - 4))));
            if (effect != null) {
                String name = Component.m_237115_(effect.m_19481_()).getString();
                g.m_280056_(f_96547_, name.substring(0, 1), boxX + 7, boxY + 6, 0xFFFFFFFF, true);
            }
        }
    }

    private CompoundTag flowerTag() {
        ItemStack flower = ArtificialFlower.Helper.getFlowerStack(f_97732_.player, false);
        return flower.m_41782_() ? flower.m_41783_() : new CompoundTag();
    }

    /** The line under the mouse: 0-2 attribute rows, 4 and 5 effect boxes, -1 none. */
    private int lineAt(double mouseX, double mouseY) {
        for (int id = 0; id < 3; id++) {
            double dx = mouseX - (f_97735_ + 53), dy = mouseY - (f_97736_ + 14 + 20 * id);
            if (dx >= 0 && dx < 10 && dy >= 0 && dy < 10) return id;
        }
        for (int id = 4; id < 6; id++) {
            double dx = mouseX - (f_97735_ + 139), dy = mouseY - (f_97736_ + 16 + 26 * (id - 4));
            if (dx >= 0 && dx < 20 && dy >= 0 && dy < 20) return id;
        }
        return -1;
    }

    /** renderTooltip: the roll hint over a line, else the hovered slot's item */
    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        int line = lineAt(mouseX, mouseY);
        if (line < 0) {
            super.m_280072_(graphics, mouseX, mouseY);
        } else {
            String cost = line < 3 ? "lapis" : "quartz";
            graphics.m_280557_(f_96547_, Component.m_237113_("Click to roll this line (costs " + cost + ")"), mouseX, mouseY);
        }
    }

    /** mouseClicked: a left click on a line asks the server to roll it */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int line = lineAt(mouseX, mouseY);
        if (button != 0 || line < 0) return super.m_6375_(mouseX, mouseY, button);
        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, line);
        return true;
    }
}
