/*
 * Extends the artificial flower container screen with several additions. At init it builds two
 * configuration panels from the sorted id strings of the attribute and effect pools. Each frame it
 * draws markers on slots that AutoRollManager reports active, slider icons beside the two heading
 * labels, a chance readout computed like the item tooltip, a help toggle with its overlay, and
 * toasts. While either panel is visible it acts as modal: the screen's own tooltips are cancelled,
 * the panel is drawn on top, and all mouse and key input goes to it. Ticks and closing are
 * forwarded to AutoRollManager.
 */
package top.caltavex.quartz_flower_helper.mixin;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;
import auviotre.enigmatic.addon.contents.gui.ArtificialFlowerMenu;
import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;
import top.caltavex.quartz_flower_helper.gui.AbstractConfigPanel;
import top.caltavex.quartz_flower_helper.gui.ArtificialFlowerScreenExtension;
import top.caltavex.quartz_flower_helper.gui.AttributeConfigPanel;
import top.caltavex.quartz_flower_helper.gui.EffectConfigPanel;
import top.caltavex.quartz_flower_helper.gui.FlowerNotificationManager;

/**
 * Extends the container screen type so inherited fields and methods can be used and overridden
 * here. ArtificialFlowerScreenExtension exposes the panels through the three qfh$ getters.
 */
@Mixin(value = ArtificialFlowerScreen.class)
public abstract class ArtificialFlowerScreenMixin extends AbstractContainerScreen<ArtificialFlowerMenu> implements ArtificialFlowerScreenExtension {

    /**
     * Both panels are created in onInit and stay null until init has run, which is why each use
     * below checks for null.
     */
    @Unique
    private AttributeConfigPanel qfh$attrPanel;
    @Unique
    private EffectConfigPanel qfh$effectPanel;

    /**
     * Needed only to satisfy the superclass constructor at compile time, since Mixin merges this
     * class into ArtificialFlowerScreen rather than constructing it.
     */
    public ArtificialFlowerScreenMixin(ArtificialFlowerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * Runs after the screen's own init, so each init call replaces both panels with fresh
     * instances sized from the current screen width and height fields.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        ArtificialFlowerScreen self = (ArtificialFlowerScreen)(Object)this;
        qfh$attrPanel = new AttributeConfigPanel(self);
        qfh$effectPanel = new EffectConfigPanel(self);
        qfh$attrPanel.init(this.f_96543_, this.f_96544_, qfh$collectAttributeMods());
        qfh$effectPanel.init(this.f_96543_, this.f_96544_, qfh$collectEffectMods());
    }

    @Unique
    private Set<String> qfh$collectAttributeMods() {
        Set<String> mods = new TreeSet<>();
        // When the addon's attribute pool is null or empty, every registered attribute is used
        // instead. Ids the registry cannot resolve are skipped, and the TreeSet returns the
        // strings sorted with duplicates merged.
        if (ArtificialFlower.Helper.attributePool != null && !ArtificialFlower.Helper.attributePool.isEmpty()) {
            for (Attribute attr : ArtificialFlower.Helper.attributePool) {
                ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attr);
                if (id != null) mods.add(id.m_135827_());
            }
        } else {
            for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
                ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attr);
                if (id != null) mods.add(id.m_135827_());
            }
        }
        return mods;
    }

    @Unique
    private Set<String> qfh$collectEffectMods() {
        // Follows the same rules as the attribute version, reading the effect pool and falling
        // back to every registered effect.
        Set<String> mods = new TreeSet<>();
        if (ArtificialFlower.Helper.allEffectPool != null && !ArtificialFlower.Helper.allEffectPool.isEmpty()) {
            for (MobEffect effect : ArtificialFlower.Helper.allEffectPool) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
                if (id != null) mods.add(id.m_135827_());
            }
        } else {
            for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
                if (id != null) mods.add(id.m_135827_());
            }
        }
        return mods;
    }

    @Override
    public AbstractConfigPanel qfh$getActivePanel() {
        // If both panels are visible, the attribute panel wins. The click handler closes one
        // before opening the other, so normally at most one is visible. Null means no panel is
        // open.
        if (qfh$attrPanel != null && qfh$attrPanel.isVisible()) return qfh$attrPanel;
        if (qfh$effectPanel != null && qfh$effectPanel.isVisible()) return qfh$effectPanel;
        return null;
    }

    @Override
    public AttributeConfigPanel qfh$getAttrPanel() {
        return qfh$attrPanel;
    }

    @Override
    public EffectConfigPanel qfh$getEffectPanel() {
        return qfh$effectPanel;
    }

    // ========== 阻止模组重复绘制自己的 tooltip（面板打开时） ==========

    @Inject(method = "renderTooltip", at = @At("HEAD"), cancellable = true)
    private void onRenderTooltip(GuiGraphics graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Cancelling at the head skips the screen's own tooltips while a panel is open, so they do
        // not draw over it.
        if (this.qfh$getActivePanel() != null) {
            ci.cancel();
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        boolean modalOpen = activePanel != null;

        // 绘制槽位保护标注（绿色=已启用，黄色=宽限中）
        for (int id = 0; id < 3; id++) {
            // Ids 0 to 2 are the small slots. Each gets a 10 by 10 fill at origin x+53 and
            // y+14+20*id (y offsets 14, 34 and 54), with an outline one pixel outside it at 12 by
            // 12. The grace state turns the fill from translucent green to translucent yellow and
            // the outline to gold. The right-click hit test in onMouseClicked uses the same
            // rectangles.
            if (AutoRollManager.INSTANCE.isSlotActive(id)) {
                boolean inGrace = AutoRollManager.INSTANCE.isSlotInGrace(id);
                int fillColor = inGrace ? 0x60FFFF00 : 0x6000FF00;
                int outlineColor = inGrace ? 0xFFFFD700 : 0xFF00FF00;
                int bx = this.f_97735_ + 53;
                int by = this.f_97736_ + 14 + (20 * id);
                graphics.m_280509_(bx, by, bx + 10, by + 10, fillColor);
                graphics.m_280637_(bx - 1, by - 1, 12, 12, outlineColor);
            }
        }
        // Ids 4 and 5 are 20 by 20 at origin x+139 with y offsets 16 and 42, spaced 26 apart. Id 3
        // is never marked or toggled here.
        for (int id = 4; id < 6; id++) {
            if (AutoRollManager.INSTANCE.isSlotActive(id)) {
                boolean inGrace = AutoRollManager.INSTANCE.isSlotInGrace(id);
                int fillColor = inGrace ? 0x60FFFF00 : 0x6000FF00;
                int outlineColor = inGrace ? 0xFFFFD700 : 0xFF00FF00;
                int bx = this.f_97735_ + 139;
                int by = this.f_97736_ + 16 + (26 * (id - 4));
                graphics.m_280509_(bx, by, bx + 20, by + 20, fillColor);
                graphics.m_280637_(bx - 1, by - 1, 22, 22, outlineColor);
            }
        }

        // ========== 自定义按钮：滑块图标 + ? 按钮 ==========

        // "附加属性" 按钮：图标在文字旁边
        int attrTextW = this.f_96547_.m_92852_(Component.m_237115_("gui.enigmaticaddons.artificial_flower_attribute"));
        // The icon sits 3 pixels after the label, which starts at x+10, so its position follows
        // the translated label width. The hover box runs from x+8 to the icon's right edge and
        // from y+3 to y+15. onMouseClicked recomputes the same box, so the two must change
        // together.
        int attrIconX = this.f_97735_ + 10 + attrTextW + 3;
        int attrIconY = this.f_97736_ + 5;
        boolean hoverAttr = mouseX >= this.f_97735_ + 8 && mouseX < attrIconX + 11
                && mouseY >= this.f_97736_ + 3 && mouseY < this.f_97736_ + 15;
        qfh$renderSliderIcon(graphics, attrIconX, attrIconY, hoverAttr);

        // "附加效果" 按钮：图标在文字旁边
        int effectTextW = this.f_96547_.m_92852_(Component.m_237115_("gui.enigmaticaddons.artificial_flower_effect"));
        // Uses the same layout as the attribute button, but the label starts at x+100 and the
        // hover box at x+98.
        int effectIconX = this.f_97735_ + 100 + effectTextW + 3;
        int effectIconY = this.f_97736_ + 5;
        boolean hoverEffect = mouseX >= this.f_97735_ + 98 && mouseX < effectIconX + 11
                && mouseY >= this.f_97736_ + 3 && mouseY < this.f_97736_ + 15;
        qfh$renderSliderIcon(graphics, effectIconX, effectIconY, hoverEffect);

        // ========== 花参数显示 ==========

        // 概率显示
        ItemStack flower = ArtificialFlower.Helper.getFlowerStack(this.f_97732_.player, false);
        // Falls back to 0 when the helper returns no stack or the stack lacks the AllEffectCount
        // entry.
        int count = 0;
        if (flower != null && !flower.m_41619_() && flower.m_41782_() && flower.m_41783_().m_128441_("AllEffectCount")) {
            count = flower.m_41783_().m_128451_("AllEffectCount");
        }
        // Uses the same formula as the item tooltip: count 7 gives (7+1)/2 = 4, so 25%, and counts
        // 0 to 2 all give 100%.
        int divisor = Math.max(1, (count + 1) / 2);
        double prob = 100.0 / divisor;
        DecimalFormat df = new DecimalFormat("0.##");
        String probStr = df.format(prob) + "%";
        String poolText = Component.m_237110_("quartz_flower_helper.gui.pool_prob_short", probStr).getString();
        int poolX = this.f_97735_ + 92;
        int poolY = this.f_97736_ + 72;
        int poolTextW = this.f_96547_.m_92895_(poolText);
        // Unlike the other hover boxes, both edges are inclusive, and the box spans from one pixel
        // above the text to nine below its top.
        boolean hoverPool = mouseX >= poolX && mouseX <= poolX + poolTextW
                && mouseY >= poolY - 1 && mouseY <= poolY + 9;
        graphics.m_280056_(this.f_96547_, poolText, poolX, poolY, 0xFF404040, false);

        // ========== ? 帮助按钮 ==========
        int qx = this.f_97735_ + this.f_97726_ - 14;
        // The help button is an 11 by 11 square placed 14 pixels in from the screen's right edge.
        // onMouseClicked repeats this rectangle to toggle showHelp.
        int qy = this.f_97736_ + 3;
        boolean hoverQ = mouseX >= qx && mouseX < qx + 11 && mouseY >= qy && mouseY < qy + 11;
        graphics.m_280509_(qx, qy, qx + 11, qy + 11, hoverQ ? 0x80555555 : 0x50222222);
        graphics.m_280637_(qx, qy, 11, 11, hoverQ ? 0xFFFFCC00 : 0xFF666666);
        graphics.m_280056_(this.f_96547_, "?", qx + 3, qy + 2, hoverQ ? 0xFFFFCC00 : 0xFFCCCCCC, false);

        if (AutoRollConfig.getInstance().showHelp) {
            // The 54-pixel help box starts 56 pixels above the screen top but never above y=2.
            // With top 100 it spans 44 to 98, leaving a 2-pixel gap. With top 30 it is pinned at 2
            // and overlaps the screen.
            int hy = Math.max(2, this.f_97736_ - 56);
            graphics.m_280509_(this.f_97735_, hy, this.f_97735_ + this.f_97726_, hy + 54, 0xD8101010);
            graphics.m_280637_(this.f_97735_, hy, this.f_97726_, 54, 0xFF444444);
            graphics.m_280056_(this.f_96547_,
                    Component.m_237115_("quartz_flower_helper.help.title").getString(), this.f_97735_ + 5, hy + 3, 0xFFFFCC00, false);
            graphics.m_280056_(this.f_96547_,
                    Component.m_237115_("quartz_flower_helper.help.line1").getString(), this.f_97735_ + 5, hy + 13, 0xFFFFFFFF, false);
            graphics.m_280056_(this.f_96547_,
                    Component.m_237115_("quartz_flower_helper.help.line2").getString(), this.f_97735_ + 5, hy + 23, 0xFFFFFFFF, false);
            graphics.m_280056_(this.f_96547_,
                    Component.m_237115_("quartz_flower_helper.help.line3").getString(), this.f_97735_ + 5, hy + 33, 0xFFFFFFFF, false);
            graphics.m_280056_(this.f_96547_,
                    Component.m_237115_("quartz_flower_helper.help.hide_tip").getString(), this.f_97735_ + 5, hy + 43, 0xFFAAAAAA, false);
        }

        // ========== tooltip ==========
        if (!modalOpen) {
            // At most one tooltip is shown, chosen in the order attribute icon, effect icon, help
            // button, then chance readout. None are drawn while a panel is open.
            if (hoverAttr) {
                graphics.m_280557_(this.f_96547_, Component.m_237115_("quartz_flower_helper.tooltip.config_attr"), mouseX, mouseY);
            } else if (hoverEffect) {
                graphics.m_280557_(this.f_96547_, Component.m_237115_("quartz_flower_helper.tooltip.config_effect"), mouseX, mouseY);
            } else if (hoverQ) {
                graphics.m_280557_(this.f_96547_, Component.m_237115_("quartz_flower_helper.tooltip.toggle_help"), mouseX, mouseY);
            } else if (hoverPool) {
                List<Component> poolTooltip = new ArrayList<>();
                poolTooltip.add(Component.m_237110_("quartz_flower_helper.tooltip.pool_prob", probStr).m_130940_(ChatFormatting.GOLD));
                poolTooltip.add(Component.m_237110_("quartz_flower_helper.tooltip.pool_count", count).m_130940_(ChatFormatting.YELLOW));
                poolTooltip.add(Component.m_237115_("quartz_flower_helper.tooltip.pool_warn1").m_130940_(ChatFormatting.RED));
                poolTooltip.add(Component.m_237115_("quartz_flower_helper.tooltip.pool_warn2").m_130940_(ChatFormatting.RED));
                graphics.m_280666_(this.f_96547_, poolTooltip, mouseX, mouseY);
            }
        }

        // ========== 面板渲染 ==========
        if (activePanel != null) {
            // The panel is drawn between a matched save and restore of the drawing state, with a
            // 400 offset on the depth axis so it appears above everything drawn earlier. The
            // restore keeps that offset away from the toast drawn next.
            graphics.m_280262_();
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 400);
            activePanel.render(graphics, mouseX, mouseY, partialTicks);
            graphics.m_280262_();
            graphics.m_280168_().m_85849_();
        }

        // ========== toast 通知 ==========
        FlowerNotificationManager.render(graphics, this.f_96547_, this.f_97735_, this.f_97736_,
                this.f_97726_, this.f_97727_, this.f_96543_, this.f_96544_);
    }

    /** 绘制滑块图标 (~9x9) */
    @Unique
    private void qfh$renderSliderIcon(GuiGraphics graphics, int bx, int by, boolean hovered) {
        // Draws three 9-pixel lines at rows 1, 4 and 7, each crossed by a 2-wide, 3-tall knob at x
        // offsets 2, 6 and 3. Hovering turns the lines gold and the knobs white.
        int lineColor = hovered ? 0xFFFFCC00 : 0xFF777777;
        int knobColor = hovered ? 0xFFFFFFFF : 0xFFAAAAAA;
        graphics.m_280509_(bx,     by + 1, bx + 9, by + 2, lineColor);
        graphics.m_280509_(bx + 2, by,     bx + 4, by + 3, knobColor);
        graphics.m_280509_(bx,     by + 4, bx + 9, by + 5, lineColor);
        graphics.m_280509_(bx + 6, by + 3, bx + 8, by + 6, knobColor);
        graphics.m_280509_(bx,     by + 7, bx + 9, by + 8, lineColor);
        graphics.m_280509_(bx + 3, by + 6, bx + 5, by + 9, knobColor);
    }

    // ========== 自动翻卡对接 ==========

    @Override
    protected void m_181908_() {
        // The inherited behaviour runs first, then the screen is handed to AutoRollManager on each
        // call.
        super.m_181908_();
        ArtificialFlowerScreen self = (ArtificialFlowerScreen)(Object)this;
        AutoRollManager.INSTANCE.onScreenTick(self);
    }

    @Override
    public void m_7379_() {
        // After the inherited behaviour, both panels are closed and AutoRollManager is notified.
        // The null checks cover a close that happens before init has built the panels.
        super.m_7379_();
        if (qfh$attrPanel != null) qfh$attrPanel.close();
        if (qfh$effectPanel != null) qfh$effectPanel.close();
        AutoRollManager.INSTANCE.onScreenClose();
    }

    // ========== 鼠标事件拦截 ==========

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // While a panel is open, each click goes to it and is reported as handled even if the
        // panel ignores it, so nothing behind the panel reacts.
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        if (activePanel != null) {
            activePanel.mouseClicked(mouseX, mouseY, button);
            cir.setReturnValue(true);
            return;
        }

        // ? 帮助按钮
        int qx = this.f_97735_ + this.f_97726_ - 14;
        // A left-click toggles the help overlay and writes the choice with AutoRollConfig.save
        // straight away.
        int qy = this.f_97736_ + 3;
        if (button == 0 && mouseX >= qx && mouseX < qx + 11 && mouseY >= qy && mouseY < qy + 11) {
            AutoRollConfig.getInstance().showHelp = !AutoRollConfig.getInstance().showHelp;
            AutoRollConfig.save();
            cir.setReturnValue(true);
            return;
        }

        // "附加属性" 按钮及图标区域（文字+图标）
        int attrTextW = this.f_96547_.m_92852_(Component.m_237115_("gui.enigmaticaddons.artificial_flower_attribute"));
        int attrIconX = this.f_97735_ + 10 + attrTextW + 3;
        // Opening the attribute panel first closes the effect panel. If the attribute panel is
        // null, the click is not consumed and falls through to the checks below.
        if (button == 0 && mouseX >= this.f_97735_ + 8 && mouseX < attrIconX + 11
                && mouseY >= this.f_97736_ + 3 && mouseY < this.f_97736_ + 15) {
            if (qfh$effectPanel != null) qfh$effectPanel.close();
            if (qfh$attrPanel != null) { qfh$attrPanel.open(); cir.setReturnValue(true); return; }
        }

        // "附加效果" 按钮及图标区域（文字+图标）
        int effectTextW = this.f_96547_.m_92852_(Component.m_237115_("gui.enigmaticaddons.artificial_flower_effect"));
        int effectIconX = this.f_97735_ + 100 + effectTextW + 3;
        if (button == 0 && mouseX >= this.f_97735_ + 98 && mouseX < effectIconX + 11
                && mouseY >= this.f_97736_ + 3 && mouseY < this.f_97736_ + 15) {
            if (qfh$attrPanel != null) qfh$attrPanel.close();
            if (qfh$effectPanel != null) { qfh$effectPanel.open(); cir.setReturnValue(true); return; }
        }

        // 槽位切换右键
        if (button == 1) {
            // A right-click inside a slot's fill rectangle, not counting its outline, toggles that
            // slot in AutoRollManager. A click that matches nothing here leaves the return value
            // unset, so the screen's own mouseClicked runs.
            for (int id = 0; id < 3; id++) {
                double dx = mouseX - (this.f_97735_ + 53), dy = mouseY - (this.f_97736_ + 14 + 20 * id);
                if (dx >= 0 && dx < 10 && dy >= 0 && dy < 10) {
                    AutoRollManager.INSTANCE.toggleSlot(id);
                    cir.setReturnValue(true); return;
                }
            }
            for (int id = 4; id < 6; id++) {
                double dx = mouseX - (this.f_97735_ + 139), dy = mouseY - (this.f_97736_ + 16 + 26 * (id - 4));
                if (dx >= 0 && dx < 20 && dy >= 0 && dy < 20) {
                    AutoRollManager.INSTANCE.toggleSlot(id);
                    cir.setReturnValue(true); return;
                }
            }
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        // While a panel is open, scroll, drag, release, key and character events all go to it, and
        // its return value is passed back. The screen's own handling is skipped entirely.
        if (activePanel != null) return activePanel.mouseScrolled(mouseX, mouseY, delta);
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        if (activePanel != null) return activePanel.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        if (activePanel != null) return activePanel.mouseReleased(mouseX, mouseY, button);
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        if (activePanel != null) return activePanel.keyPressed(keyCode, scanCode, modifiers);
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        AbstractConfigPanel activePanel = qfh$getActivePanel();
        if (activePanel != null) return activePanel.charTyped(codePoint, modifiers);
        return super.m_5534_(codePoint, modifiers);
    }
}
