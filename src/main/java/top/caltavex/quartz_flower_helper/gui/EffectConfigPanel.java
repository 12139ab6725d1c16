/*
 * Configures the potion-effect side of auto-roll in two modes, provide and immune. Each mode has
 * its own FilterableEffectList of the same size and position, and only the active one is drawn and
 * gets search, clear, drag and scroll input. A toggle button flips activeEffectTab between 0 and
 * 1. Two buttons set a per-mode type filter (0 none, 1 beneficial, 2 harmful), which is stored in
 * AutoRollConfig and saved. The mod selection is shared, so both lists receive it on init and on
 * every change.
 */
package top.caltavex.quartz_flower_helper.gui;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;

import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;

public class EffectConfigPanel extends AbstractConfigPanel {

    /**
     * 0 selects the provide list and 1 the immune list; every per-mode branch tests only for 0, so
     * any other value behaves as immune.
     */
    private int activeEffectTab = 0;
    private FlatButton effectModeToggleBtn;
    
    // 用于筛选好坏效果的开关按钮
    private FlatButton btnTypePos;
    private FlatButton btnTypeNeg;
    
    private FilterableEffectList provideEffectList;
    private FilterableEffectList immuneEffectList;

    public EffectConfigPanel(ArtificialFlowerScreen parent) {
        super(parent);
    }

    @Override
    protected void initCustomWidgets() {
        // The toggle is sized for the wider of the two mode labels so its width stays fixed when
        // the label changes. For example, an icon of 7 and a longest label of 50 give max(40,
        // 7+2+50+8) = 67, placed 3 pixels left of the close button.
        int iconW = this.font.m_92895_("⇄");
        int maxModeTextW = Math.max(this.font.m_92852_(Component.m_237115_("quartz_flower_helper.btn.mode_provide_name")),
                this.font.m_92852_(Component.m_237115_("quartz_flower_helper.btn.mode_immune_name")));
        // 基础宽度 = 左侧图标宽度 + 间距(2) + 最大可能文字宽度 + 左右边距(8)，最小宽度为 40
        int toggleBtnW = Math.max(40, iconW + 2 + maxModeTextW + 8);
        int toggleBtnX = closeBtn.m_252754_() - 3 - toggleBtnW;

        this.effectModeToggleBtn = new FlatButton(toggleBtnX, y + 3, toggleBtnW, 13,
                Component.m_237115_("quartz_flower_helper.btn.mode_provide_name"),
                b -> setEffectTab(activeEffectTab == 0 ? 1 : 0));
        this.effectModeToggleBtn.setIconPrefix("⇄", 1);

        // 有害、有益按钮右对齐
        int negTextW = this.font.m_92852_(Component.m_237115_("quartz_flower_helper.btn.type_harmful"));
        int negBtnW = Math.max(38, negTextW + 8); // 保证最小宽度
        int negX = x + width - 6 - negBtnW;
        this.btnTypeNeg = new FlatButton(negX, y + 22, negBtnW, 15, 
                Component.m_237115_("quartz_flower_helper.btn.type_harmful"), b -> toggleEffectTypeFilter(2));
        
        int posTextW = this.font.m_92852_(Component.m_237115_("quartz_flower_helper.btn.type_beneficial"));
        int posBtnW = Math.max(38, posTextW + 8);
        int posX = negX - 3 - posBtnW;
        this.btnTypePos = new FlatButton(posX, y + 22, posBtnW, 15, 
                Component.m_237115_("quartz_flower_helper.btn.type_beneficial"), b -> toggleEffectTypeFilter(1));

        // MOD 筛选按钮占用左侧剩余宽度
        int modFilterBtnW = posX - 3 - (x + 6);
        this.modFilterBtn = new FlatButton(x + 6, y + 22, modFilterBtnW, 15, 
                Component.m_237113_(""), b -> toggleModDropdown());

        // Rows span y+58 to y+214, 156 pixels, matching getDropdownBottom; the two lists differ
        // only in the final constructor flag.
        int effectListTop = y + 58;
        int effectListBottom = y + 214;
        int effectListHeight = effectListBottom - effectListTop;

        this.provideEffectList = new FilterableEffectList(this.minecraft, 208, effectListHeight, effectListTop, effectListBottom, 14, false);
        this.provideEffectList.m_93507_(x + 6);
        this.immuneEffectList = new FilterableEffectList(this.minecraft, 208, effectListHeight, effectListTop, effectListBottom, 14, true);
        this.immuneEffectList.m_93507_(x + 6);

        // 恢复上次选中的配置，实现共用选中的 MOD 和恢复各自的状态过滤
        Set<String> savedMods = AutoRollConfig.getInstance().selectedMods;
        this.provideEffectList.setModFilter(savedMods);
        this.immuneEffectList.setModFilter(savedMods);
        
        // Each list restores its own saved type filter, so switching modes also switches which
        // filter the type buttons show.
        this.provideEffectList.setTypeFilter(AutoRollConfig.getInstance().provideEffectFilterType);
        this.immuneEffectList.setTypeFilter(AutoRollConfig.getInstance().immuneEffectFilterType);

        // Styling runs last because updateTypeButtonStyles reads the active list's filter, which
        // was just restored.
        updateEffectTabStyles();
        updateTypeButtonStyles();
    }

    @Override
    protected Component getTitle() { return Component.m_237115_("quartz_flower_helper.title.effect"); }

    @Override
    protected int getDropdownBottom() { return y + 214; }

    @Override
    public void open() {
        super.open();
        if (this.provideEffectList != null) this.provideEffectList.rebuildEntries();
        if (this.immuneEffectList != null) this.immuneEffectList.rebuildEntries();
    }

    /**
     * Switching modes closes the mod dropdown, empties the search text and stops scroll motion in
     * both lists. It then rebuilds only the newly shown list and clears focus.
     */
    private void setEffectTab(int tab) {
        this.activeEffectTab = tab;
        this.isModDropdownOpen = false;
        updateEffectTabStyles();
        updateTypeButtonStyles();
        this.searchBox.m_94144_("");
        if (this.provideEffectList != null) this.provideEffectList.resetInertia();
        if (this.immuneEffectList != null) this.immuneEffectList.resetInertia();
        
        if (this.activeEffectTab == 0) this.provideEffectList.rebuildEntries();
        else this.immuneEffectList.rebuildEntries();
        
        clearFocus();
    }

    private void toggleEffectTypeFilter(int targetType) {
        // A mutually exclusive toggle: from filter 1, pressing beneficial (1) gives 0 and pressing
        // harmful (2) gives 2. Only the active mode's list and config field change, and the config
        // is saved on every press.
        int currentType = this.activeEffectTab == 0 ? this.provideEffectList.getTypeFilter() : this.immuneEffectList.getTypeFilter();
        // 互斥判断：如果当前已经处于此状态则取消过滤（恢复0），否则激活此状态
        int newType = (currentType == targetType) ? 0 : targetType;
        
        if (this.activeEffectTab == 0) {
            this.provideEffectList.setTypeFilter(newType);
            AutoRollConfig.getInstance().provideEffectFilterType = newType;
        } else {
            this.immuneEffectList.setTypeFilter(newType);
            AutoRollConfig.getInstance().immuneEffectFilterType = newType;
        }
        AutoRollConfig.save();
        updateTypeButtonStyles();
    }

    /**
     * Called from initCustomWidgets and setEffectTab, so the toggle's label and colour set always
     * match the active mode.
     */
    private void updateEffectTabStyles() {
        if (this.activeEffectTab == 0) {
            this.effectModeToggleBtn.m_93666_(Component.m_237115_("quartz_flower_helper.btn.mode_provide_name"));
            this.effectModeToggleBtn.setIconPrefix("⇄", 1);
            this.effectModeToggleBtn.setCustomColors(0xFF1E2A20, 0xFF388E3C, 0xFFA5D6A7);
        } else {
            this.effectModeToggleBtn.m_93666_(Component.m_237115_("quartz_flower_helper.btn.mode_immune_name"));
            this.effectModeToggleBtn.setIconPrefix("⇄", 1);
            this.effectModeToggleBtn.setCustomColors(0xFF281E2E, 0xFF8E24AA, 0xFFCE93D8);
        }
    }

    // 更新好坏筛选按钮的文字与绿/红高亮色
    private void updateTypeButtonStyles() {
        // The active button gets a § colour code before its label (§a green, §c red) and its own
        // colours. The other button gets all-zero colours, and so do both when the filter is 0.
        int currentType = this.activeEffectTab == 0 ? this.provideEffectList.getTypeFilter() : this.immuneEffectList.getTypeFilter();
        if (currentType == 1) { // Positive (有益)
            this.btnTypePos.m_93666_(Component.m_237113_("§a").m_7220_(Component.m_237115_("quartz_flower_helper.btn.type_beneficial")));
            this.btnTypePos.setCustomColors(0xFF1B3820, 0xFF4CAF50, 0xFF81C784);
            this.btnTypeNeg.m_93666_(Component.m_237115_("quartz_flower_helper.btn.type_harmful"));
            this.btnTypeNeg.setCustomColors(0, 0, 0);
        } else if (currentType == 2) { // Negative (有害)
            this.btnTypePos.m_93666_(Component.m_237115_("quartz_flower_helper.btn.type_beneficial"));
            this.btnTypePos.setCustomColors(0, 0, 0);
            this.btnTypeNeg.m_93666_(Component.m_237113_("§c").m_7220_(Component.m_237115_("quartz_flower_helper.btn.type_harmful")));
            this.btnTypeNeg.setCustomColors(0xFF381B1B, 0xFFE53935, 0xFFE57373);
        } else { // None
            this.btnTypePos.m_93666_(Component.m_237115_("quartz_flower_helper.btn.type_beneficial"));
            this.btnTypePos.setCustomColors(0, 0, 0);
            this.btnTypeNeg.m_93666_(Component.m_237115_("quartz_flower_helper.btn.type_harmful"));
            this.btnTypeNeg.setCustomColors(0, 0, 0);
        }
    }

    @Override
    protected void renderBody(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.effectModeToggleBtn.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.btnTypePos.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.btnTypeNeg.m_88315_(graphics, mouseX, mouseY, partialTicks);

        // The buttons draw every frame, but only the active list draws; the hidden list keeps its
        // state.
        if (this.activeEffectTab == 0) {
            this.provideEffectList.m_88315_(graphics, mouseX, mouseY, partialTicks);
        } else {
            this.immuneEffectList.m_88315_(graphics, mouseX, mouseY, partialTicks);
        }
    }

    @Override
    protected void renderTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        // Hovering the toggle shows the tooltip for the mode it would switch to and suppresses the
        // list tooltip.
        if (this.effectModeToggleBtn.m_5953_(mouseX, mouseY)) {
            Component modeTip = Component.m_237115_(this.activeEffectTab == 0 ? "quartz_flower_helper.tooltip.mode_toggle_to_immune" : "quartz_flower_helper.tooltip.mode_toggle_to_provide");
            graphics.m_280557_(this.font, modeTip, mouseX, mouseY);
        } else {
            if (this.activeEffectTab == 0) this.provideEffectList.renderHoverTooltip(graphics, mouseX, mouseY);
            else this.immuneEffectList.renderHoverTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    protected void onSearchChanged(String query) {
        if (this.activeEffectTab == 0) this.provideEffectList.setFilter(query);
        else this.immuneEffectList.setFilter(query);
    }

    @Override
    protected void onModFilterChanged(Set<String> selectedMods) {
        // The mod selection is shared by both modes, so both lists update even though one is
        // hidden; search and clear below touch only the active list.
        this.provideEffectList.setModFilter(selectedMods);
        this.immuneEffectList.setModFilter(selectedMods);
    }

    @Override
    protected void onClearSelected() {
        if (this.activeEffectTab == 0) this.provideEffectList.clearSelection();
        else this.immuneEffectList.clearSelection();
    }

    @Override
    protected boolean isCustomBoxFocused() { return false; }
    
    @Override
    protected void clearCustomFocus() { }

    @Override
    protected void resetListInertia() {
        super.resetListInertia();
        // Both lists are reset, not just the active one, and each is null-checked in case this
        // runs before initCustomWidgets.
        if (this.provideEffectList != null) this.provideEffectList.resetInertia();
        if (this.immuneEffectList != null) this.immuneEffectList.resetInertia();
    }

    @Override
    protected boolean customMouseClicked(double mouseX, double mouseY, int button) {
        // The three header buttons are tried in order, and the first one that handles the click
        // consumes it.
        if (this.effectModeToggleBtn.m_6375_(mouseX, mouseY, button)) return true;
        if (this.btnTypePos.m_6375_(mouseX, mouseY, button)) return true;
        if (this.btnTypeNeg.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    protected boolean bodyMouseClicked(double mouseX, double mouseY, int button) {
        // A click handled by the active list clears focus through clearFocus before being reported
        // as consumed.
        if (this.activeEffectTab == 0) {
            if (this.provideEffectList.m_6375_(mouseX, mouseY, button)) { clearFocus(); return true; }
        } else {
            if (this.immuneEffectList.m_6375_(mouseX, mouseY, button)) { clearFocus(); return true; }
        }
        return false;
    }

    @Override
    protected boolean customMouseReleased(double mouseX, double mouseY, int button) {
        // The release goes to both lists regardless of mode and is always reported as handled.
        this.provideEffectList.m_6348_(mouseX, mouseY, button);
        this.immuneEffectList.m_6348_(mouseX, mouseY, button);
        return true;
    }

    @Override
    protected boolean customMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag and scroll go only to the active list, and its result is passed back to the base
        // panel.
        if (this.activeEffectTab == 0) return this.provideEffectList.m_7979_(mouseX, mouseY, button, dragX, dragY);
        return this.immuneEffectList.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    protected boolean customMouseScrolled(double mouseX, double mouseY, double delta) {
        if (this.activeEffectTab == 0) return this.provideEffectList.m_6050_(mouseX, mouseY, delta);
        return this.immuneEffectList.m_6050_(mouseX, mouseY, delta);
    }
}
