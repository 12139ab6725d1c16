/*
 * Configures the attribute side of auto-roll: a filterable attribute list plus a min/max percent
 * range, written into the shared TargetCriteria and saved on each accepted edit. initCustomWidgets
 * builds the mod filter button, the list and two percent boxes. It restores the saved mod
 * selection and reads the flower's maximum attribute modifier as a percentage for the hint text.
 * The base panel drives everything else through the overridden hooks: rendering, tooltips, search
 * and mod filter changes, focus and mouse and key events. Each hook routes to the boxes, to the
 * list, or to both.
 */
package top.caltavex.quartz_flower_helper.gui;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;
import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;
import top.caltavex.quartz_flower_helper.config.TargetCriteria;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

public class AttributeConfigPanel extends AbstractConfigPanel {

    private FilterableAttributeList attributeList;
    private EditBox minPercentBox;
    private EditBox maxPercentBox;
    /**
     * Replaced in initCustomWidgets by the flower's configured maximum; only the hint text in
     * renderBody reads it.
     */
    private int maxAttrLimit = 16;

    public AttributeConfigPanel(ArtificialFlowerScreen parent) {
        super(parent);
    }

    @Override
    protected void initCustomWidgets() {
        TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();

        this.modFilterBtn = new FlatButton(x + 6, y + 22, 208, 15, Component.m_237113_(""), b -> toggleModDropdown());

        // The list spans y+58 to y+196, 138 pixels at 14 per row, and getDropdownBottom returns
        // the same y+196, so the mod dropdown ends where the list does.
        int attrListTop = y + 58;
        int attrListBottom = y + 196;
        this.attributeList = new FilterableAttributeList(this.minecraft, 208, attrListBottom - attrListTop, attrListTop, attrListBottom, 14);
        this.attributeList.m_93507_(x + 6);

        // 恢复上次选中的 MOD 筛选
        this.attributeList.setModFilter(AutoRollConfig.getInstance().selectedMods);

        // 读取原花的最大属性加成值
        maxAttrLimit = ArtificialFlower.randomAttributeMaxModifier.getValue().asPercentage();

        // The range row sits 6 pixels under the list bottom; renderBody recomputes the same
        // rangeY, so the two must change together.
        int rangeY = y + 196 + 6;
        this.minPercentBox = new EditBox(this.font, x + 32, rangeY, 26, 11, Component.m_237113_("Min%"));
        // The stored double is cast to int for display, so 12.7 shows as 12 and -3.9 as -3.
        this.minPercentBox.m_94144_(String.valueOf((int)criteria.getMinAttrPercent()));
        // Only an optional leading minus followed by digits gets through, which still lets the
        // text be empty or a lone minus.
        this.minPercentBox.m_94153_(s -> s.matches("-?\\d*"));
        this.minPercentBox.m_94151_(s -> {
            try {
                // Empty and lone-minus text are skipped because parseDouble rejects them: typing
                // -5 leaves the criteria unchanged at the minus, then sets -5.0 and saves. The
                // empty catch drops any other failure and keeps the last value.
                if (!s.isEmpty() && !s.equals("-")) {
                    criteria.setMinAttrPercent(Double.parseDouble(s));
                    AutoRollConfig.save();
                }
            } catch (Exception e) {}
        });

        this.maxPercentBox = new EditBox(this.font, x + 69, rangeY, 26, 11, Component.m_237113_("Max%"));
        this.maxPercentBox.m_94144_(String.valueOf((int)criteria.getMaxAttrPercent()));
        this.maxPercentBox.m_94153_(s -> s.matches("-?\\d*"));
        this.maxPercentBox.m_94151_(s -> {
            try {
                if (!s.isEmpty() && !s.equals("-")) {
                    criteria.setMaxAttrPercent(Double.parseDouble(s));
                    AutoRollConfig.save();
                }
            } catch (Exception e) {}
        });
    }

    /**
     * Returns an empty list until initCustomWidgets has created the attribute list.
     */
    public List<ResourceLocation> getAllAttributes() {
        return this.attributeList != null ? this.attributeList.getAllAttributes() : List.of();
    }

    @Override
    protected Component getTitle() { return Component.m_237115_("quartz_flower_helper.title.attribute"); }

    @Override
    protected int getDropdownBottom() { return y + 196; }

    @Override
    public void open() {
        super.open();
        // Rebuilt after the base open so the entries are fresh each time the panel is shown; the
        // null check covers an open before the widgets exist.
        if (this.attributeList != null) this.attributeList.rebuildEntries();
    }

    @Override
    protected void renderBody(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.attributeList.m_88315_(graphics, mouseX, mouseY, partialTicks);

        // 底部范围提示与限制说明文字
        int rangeY = y + 196 + 6;
        graphics.m_280614_(this.font, Component.m_237115_("quartz_flower_helper.gui.range_label"), x + 6, rangeY + 1, 0xFFAAAAAA, false);
        this.minPercentBox.m_88315_(graphics, mouseX, mouseY, partialTicks);
        graphics.m_280056_(this.font, "-", x + 61, rangeY + 1, 0xFFAAAAAA, false);
        this.maxPercentBox.m_88315_(graphics, mouseX, mouseY, partialTicks);
        graphics.m_280056_(this.font, "%", x + 98, rangeY + 1, 0xFFAAAAAA, false);

        graphics.m_280056_(this.font, Component.m_237110_("quartz_flower_helper.gui.effective_range", maxAttrLimit).getString(), x + 108, rangeY + 1, 0xFF888888, false);
    }

    @Override
    protected void renderTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        this.attributeList.renderHoverTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void onSearchChanged(String query) { this.attributeList.setFilter(query); }

    @Override
    protected void onModFilterChanged(Set<String> selectedMods) { this.attributeList.setModFilter(selectedMods); }

    @Override
    protected void onClearSelected() { this.attributeList.clearSelection(); }

    @Override
    protected boolean isCustomBoxFocused() { return this.minPercentBox.m_93696_() || this.maxPercentBox.m_93696_(); }

    @Override
    protected void clearCustomFocus() {
        this.minPercentBox.m_93692_(false);
        this.maxPercentBox.m_93692_(false);
    }

    @Override
    protected void resetListInertia() {
        super.resetListInertia();
        if (this.attributeList != null) this.attributeList.resetInertia();
    }

    @Override
    protected boolean bodyMouseClicked(double mouseX, double mouseY, int button) {
        // The min box, the max box and then the list are tried in that order. Each box's focus is
        // set from its own hit test, so a click elsewhere unfocuses it. A hit also unfocuses the
        // search box and the other box, and consumes the click.
        boolean clickedMin = this.minPercentBox.m_5953_(mouseX, mouseY);
        this.minPercentBox.m_93692_(clickedMin);
        if (clickedMin) {
            this.minPercentBox.m_6375_(mouseX, mouseY, button);
            this.searchBox.m_93692_(false);
            this.maxPercentBox.m_93692_(false);
            return true;
        }

        boolean clickedMax = this.maxPercentBox.m_5953_(mouseX, mouseY);
        this.maxPercentBox.m_93692_(clickedMax);
        if (clickedMax) {
            this.maxPercentBox.m_6375_(mouseX, mouseY, button);
            this.searchBox.m_93692_(false);
            this.minPercentBox.m_93692_(false);
            return true;
        }

        // Reached only when neither box was hit, so both are already unfocused; a click taken by
        // the list then clears the rest through clearFocus.
        if (this.attributeList.m_6375_(mouseX, mouseY, button)) {
            clearFocus();
            return true;
        }
        return false;
    }

    @Override
    protected boolean customMouseReleased(double mouseX, double mouseY, int button) {
        // The release always reaches the list and is reported as handled, whatever the list
        // returns.
        this.attributeList.m_6348_(mouseX, mouseY, button);
        return true;
    }

    @Override
    protected boolean customMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { 
        return this.attributeList.m_7979_(mouseX, mouseY, button, dragX, dragY); 
    }
    
    @Override
    protected boolean customMouseScrolled(double mouseX, double mouseY, double delta) { 
        return this.attributeList.m_6050_(mouseX, mouseY, delta); 
    }

    @Override
    protected boolean customKeyPressed(int keyCode, int scanCode, int modifiers) {
        // Keys and characters go only to a focused box, min first; when neither box takes the
        // input, false leaves it to the base panel.
        if (this.minPercentBox.m_93696_() && this.minPercentBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (this.maxPercentBox.m_93696_() && this.maxPercentBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        return false;
    }

    @Override
    protected boolean customCharTyped(char codePoint, int modifiers) {
        if (this.minPercentBox.m_93696_() && this.minPercentBox.m_5534_(codePoint, modifiers)) return true;
        if (this.maxPercentBox.m_93696_() && this.maxPercentBox.m_5534_(codePoint, modifiers)) return true;
        return false;
    }
}
