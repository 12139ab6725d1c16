package top.caltavex.quartz_flower_helper.gui;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;

/**
 * Abstract base class for config overlay panels rendered inside {@link ArtificialFlowerScreen}.
 *
 * <p>Provides a consistent layout and common widgets:</p>
 * <ul>
 *   <li>Modal overlay, close button, optional mod-filter toggle button</li>
 *   <li>Collapsible mod-filter dropdown with scrollable mod list</li>
 *   <li>Search EditBox with an inline clear icon</li>
 *   <li>Clear-selected button</li>
 * </ul>
 *
 * <p>Subclasses must implement {@link #initCustomWidgets()},
 * {@link #getTitle()}, {@link #getDropdownBottom()},
 * {@link #renderBody(GuiGraphics,int,int,float)}, {@link #renderTooltips(GuiGraphics,int,int)},
 * {@link #onSearchChanged(String)}, {@link #onModFilterChanged(Set)},
 * {@link #onClearSelected()}, {@link #isCustomBoxFocused()},
 * and {@link #clearCustomFocus()}.</p>
 */
public abstract class AbstractConfigPanel {

    // ── Core state ────────────────────────────────────────────────────────────

    protected final ArtificialFlowerScreen parent;
    protected final Minecraft              minecraft;
    protected final Font                   font;

    protected int     x, y;
    /**
     * The footer text at y + 218 and the fixed widget offsets in init() assume this 220×230 size.
     */
    protected final int width  = 220;
    protected final int height = 230;
    protected boolean visible  = false;

    // ── Common widgets ────────────────────────────────────────────────────────

    protected FlatButton     closeBtn;
    protected FlatButton     modFilterBtn;
    protected ModFilterList  modFilterList;
    protected boolean        isModDropdownOpen = false;

    /** Primary text input — subclasses add secondary boxes via {@link #initCustomWidgets()}. */
    protected EditBox searchBox;

    protected FlatButton clearBtn;

    // ── Constructor ───────────────────────────────────────────────────────────

    /**
     * Creates the base panel. Call {@link #init(int, int, Set)} to populate widgets.
     *
     * @param parent the {@link ArtificialFlowerScreen} that owns this panel
     */
    public AbstractConfigPanel(ArtificialFlowerScreen parent) {
        this.parent  = parent;
        this.minecraft = Minecraft.m_91087_();
        this.font    = minecraft.f_91062_;
    }

    // ── Abstract hooks ────────────────────────────────────────────────────────

    /**
     * Creates subclass-specific widgets (secondary EditBoxes, custom Buttons).
     * Called near the end of {@link #init(int, int, Set)} so {@code x/y} are
     * already set.
     */
    protected abstract void initCustomWidgets();

    /** Title shown in the header. */
    protected abstract Component getTitle();

    /**
     * Y coordinate of the bottom edge of the mod-filter dropdown list.
     * Each subclass adjusts based on how much vertical space it uses.
     */
    protected abstract int getDropdownBottom();

    /**
     * Renders subclass-specific body content, drawn after the header widgets
     * and before the search box.
     */
    protected abstract void renderBody(GuiGraphics g, int mouseX, int mouseY, float pt);

    /** Tooltips for the body area; only called while the dropdown is closed. */
    protected abstract void renderTooltips(GuiGraphics g, int mouseX, int mouseY);

    /**
     * Called when the primary {@link #searchBox} text changes.
     */
    protected abstract void onSearchChanged(String text);

    /**
     * Called when the mod-filter checkboxes change (already persisted to
     * {@link AutoRollConfig#selectedMods}).
     */
    protected abstract void onModFilterChanged(Set<String> mods);

    /**
     * Called when the clear-selected button is pressed.
     */
    protected abstract void onClearSelected();

    /**
     * Returns {@code true} when any subclass-specific EditBox is focused.
     */
    protected abstract boolean isCustomBoxFocused();

    /** Clears focus from all subclass-specific EditBoxes. */
    protected abstract void clearCustomFocus();

    // ── Optional overrides for custom event routing ───────────────────────────

    /**
     * Hook for subclass widgets, checked inside the panel before the common
     * mod-filter, clear-selected and search widgets.
     *
     * @return {@code true} if the event was consumed
     */
    protected boolean customMouseClicked(double mx, double my, int button) {
        return false;
    }

    /**
     * Hook for body-area mouse clicks.
     * Called when no widget claimed the click and it was not the search area.
     *
     * @return {@code true} if the event was consumed; otherwise {@link #clearFocus()} is called
     */
    protected boolean bodyMouseClicked(double mx, double my, int button) {
        return false;
    }

    /**
     * Hook for mouse button release.
     *
     * @return {@code true} if the event was consumed
     */
    protected boolean customMouseReleased(double mx, double my, int button) {
        return false;
    }

    /**
     * Hook for mouse drag while the dropdown is closed.
     *
     * @return {@code true} if the event was consumed
     */
    protected boolean customMouseDragged(double mx, double my, int button,
                                         double dragX, double dragY) {
        return false;
    }

    /**
     * Hook for mouse scroll while the dropdown is closed.
     *
     * @return {@code true} if the event was consumed
     */
    protected boolean customMouseScrolled(double mx, double my, double delta) {
        return false;
    }

    /**
     * Hook for key presses other than Escape that the search box did not consume.
     *
     * @return {@code true} if the event was consumed
     */
    protected boolean customKeyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /**
     * Hook for character input that the search box did not consume.
     *
     * @return {@code true} if the event was consumed
     */
    protected boolean customCharTyped(char c, int modifiers) {
        return false;
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    /**
     * Initialises all common widgets and delegates to
     * {@link #initCustomWidgets()} at the end.
     *
     * @param screenW             current screen width
     * @param screenH             current screen height
     * @param detectedModPrefixes mods offered in the filter dropdown
     */
    public void init(int screenW, int screenH, Set<String> detectedModPrefixes) {
        // These values centre the panel. For example, a 480-wide screen gives x = 130. On screens
        // smaller than 220×230, x or y become negative.
        this.x = (screenW - width)  / 2;
        this.y = (screenH - height) / 2;

        // Close button
        closeBtn = new FlatButton(
                x + width - 17, y + 3, 14, 13,
                Component.m_237113_("\u2715"),
                btn -> close());

        // Clear-selected button width follows its label
        int clearTextW = font.m_92852_(Component.m_237115_(
                "quartz_flower_helper.btn.clear_selected"));
        // For example, a 40 px label gives the 57 px minimum, and a 60 px label gives 68.
        int clearBtnW  = Math.max(57, clearTextW + 8);   // text + 4px padding each side

        // Search box: starts at the left content margin, ends before clearBtn with a small gap.
        int searchBoxX = x + 7;
        // This leaves a 4 px gap before the clear button. With width 220 and the minimum clearBtnW
        // of 57, the box spans x + 7 to x + 153, which is 146 px.
        int searchBoxW = (x + width - 6 - clearBtnW - 4) - searchBoxX;
        searchBox = new EditBox(font, searchBoxX, y + 41, searchBoxW, 13,
                Component.m_237115_("quartz_flower_helper.search.hint"));
        searchBox.m_257771_(Component.m_237115_("quartz_flower_helper.search.hint"));
        searchBox.m_94151_(this::onSearchChanged);

        // Clear-selected button: right edge aligned with the right content margin (x+width-6)
        clearBtn = new FlatButton(
                x + width - 6 - clearBtnW, y + 40, clearBtnW, 15,
                Component.m_237115_("quartz_flower_helper.btn.clear_selected"),
                btn -> onClearSelected());

        // Mod filter list (dropdown, hidden initially)
        modFilterList = new ModFilterList(
                minecraft,
                width - 12, 135, y + 38, getDropdownBottom(), 13,
                detectedModPrefixes,
                AutoRollConfig.getInstance().selectedMods,
                () -> {
                    // The config is saved before the subclass is notified, so onModFilterChanged
                    // always sees the persisted selection.
                    AutoRollConfig.save();
                    onModFilterChanged(AutoRollConfig.getInstance().selectedMods);
                    updateModButtonLabel();
                });
        // This matches the 6 px content margin; the list width of width - 12 leaves 6 px on each
        // side.
        modFilterList.m_93507_(x + 6);

        // Subclasses create the optional modFilterBtn here. The label update must follow, because
        // updateModButtonLabel() does nothing while the button is null.
        initCustomWidgets();
        updateModButtonLabel();
    }

    // ── Open / close ──────────────────────────────────────────────────────────

    /** Opens the panel, clears the search box, and resets list inertia state. */
    public void open() {
        // init() must have run first; searchBox is dereferenced here and in clearFocus().
        visible           = true;
        isModDropdownOpen = false;
        searchBox.m_94144_("");
        clearFocus();
        updateModButtonLabel();
        resetListInertia();
    }

    /** Closes the panel, saves {@link AutoRollConfig}, and resets list inertia state. */
    public void close() {
        visible           = false;
        isModDropdownOpen = false;
        clearFocus();
        // The config is saved on every close, whether it was triggered by the close button, an
        // outside click or Escape.
        AutoRollConfig.save();
        resetListInertia();
    }

    /**
     * Resets scroll inertia on the scroll lists owned by this panel.
     * Called when the panel opens or closes.
     *
     * <p>Subclasses that own additional scroll lists should override this to reset
     * their own lists too.</p>
     */
    protected void resetListInertia() {
        if (modFilterList != null) modFilterList.resetInertia();
    }

    public boolean isVisible() { return visible; }
    public int getX()          { return x; }
    public int getY()          { return y; }
    public int getWidth()      { return width; }
    public int getHeight()     { return height; }

    /** Clears keyboard focus from the search box and subclass-specific EditBoxes. */
    public void clearFocus() {
        searchBox.m_93692_(false);
        clearCustomFocus();
    }

    /**
     * Returns {@code true} when any EditBox in this panel is focused.
     * Used to decide whether Escape should close the panel or just remove focus.
     */
    public boolean isAnyBoxFocused() {
        return searchBox.m_93696_() || isCustomBoxFocused();
    }

    // ── Mod filter helpers ────────────────────────────────────────────────────

    /** Toggles the mod-filter dropdown open/closed and updates the button label. */
    protected void toggleModDropdown() {
        isModDropdownOpen = !isModDropdownOpen;
        updateModButtonLabel();
    }

    /**
     * Sets the mod-filter button label based on the current dropdown state and
     * the number of currently selected mods.
     */
    protected void updateModButtonLabel() {
        // The base class never creates this button; it exists only if a subclass builds it.
        if (modFilterBtn == null) return;
        Set<String> selected = AutoRollConfig.getInstance().selectedMods;
        // The open-state label takes precedence over the count. An empty selection gets the "all"
        // label rather than a count of zero.
        if (isModDropdownOpen) {
            modFilterBtn.m_93666_(Component.m_237115_("quartz_flower_helper.btn.mod_filter_open"));
        } else if (selected.isEmpty()) {
            modFilterBtn.m_93666_(Component.m_237115_("quartz_flower_helper.btn.mod_filter_all"));
        } else {
            modFilterBtn.m_93666_(Component.m_237110_(
                    "quartz_flower_helper.btn.mod_count", selected.size()));
        }
    }

    // ── Render ────────────────────────────────────────────────────────────────

    public void render(GuiGraphics g, int mx, int my, float pt) {
        if (!visible) return;

        g.m_280262_();

        // Modal overlay over the GUI container only — NOT the full screen.
        int guiL = parent.getGuiLeft(), guiT = parent.getGuiTop();
        int guiW = parent.getXSize(),   guiH = parent.getYSize();
        // The alpha of 0x75 (117 of 255) dims the container to about 46 % opacity.
        g.m_280509_(guiL, guiT, guiL + guiW, guiT + guiH, 0x75000000);

        // Background
        int boxBg     = 0xF8181818;
        int titleBg   = 0xFF242424;
        int borderClr = 0xFF666666;

        // The title bar is drawn over the top 19 px of the background. The border is drawn last so
        // it frames both.
        g.m_280509_(x, y, x + width, y + height, boxBg);
        g.m_280509_(x, y, x + width, y + 19, titleBg);
        g.m_280637_(x, y, width, height, borderClr);

        // Title
        g.m_280614_(font, getTitle(), x + 7, y + 7, 0xFFFFCC00, false);

        // Close button
        closeBtn.m_88315_(g, mx, my, pt);

        // Mod filter button
        if (modFilterBtn != null) modFilterBtn.m_88315_(g, mx, my, pt);

        // Subclass body
        renderBody(g, mx, my, pt);

        // Search box
        searchBox.m_88315_(g, mx, my, pt);
        if (!searchBox.m_94155_().isEmpty()) {
            // The clear icon occupies the right 15 px of the search box (iconBoxR - 14 through
            // iconBoxR, inclusive). For example, a box at x + 7 that is 146 px wide gives iconBoxL
            // = x + 138 and iconBoxR = x + 152. The same geometry is repeated for the tooltip and
            // in mouseClicked, so all three must change together.
            int iconBoxR = searchBox.m_252754_() + searchBox.m_5711_() - 1;
            int iconBoxL = iconBoxR - 14;
            int iconBoxT = searchBox.m_252907_();
            int iconBoxB = searchBox.m_252907_() + searchBox.m_93694_();
            boolean inClear = mx >= iconBoxL && mx <= iconBoxR && my >= iconBoxT && my <= iconBoxB;
            // The black fill is inset 1 px top and bottom and hides any search text running under
            // the icon.
            g.m_280509_(iconBoxL, searchBox.m_252907_() + 1, iconBoxR, searchBox.m_252907_() + searchBox.m_93694_() - 1, 0xFF000000);
            int xColor = inClear ? 0xFFFFFFFF : 0xFF777777;
            g.m_280056_(font, "\u2715", iconBoxL + 4, searchBox.m_252907_() + 2, xColor, false);
        }

        // Clear-selected button
        clearBtn.m_88315_(g, mx, my, pt);

        // Footer hint
        g.m_280056_(font,
                Component.m_237115_("quartz_flower_helper.gui.hint_footer").getString(),
                x + 6, y + 218, 0xFF888888, false);

        // Dropdown overlay or tooltips
        if (isModDropdownOpen) {
            // Flush pending draws so the dropdown is layered above the panel.
            g.m_280262_();

            // The pose pushed here must stay paired with the pop at the end of this branch. The z
            // offset of 100 lifts the list and its tooltip above everything drawn earlier in the
            // panel.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0.0F, 0.0F, 100.0F);
            modFilterList.m_88315_(g, mx, my, pt);
            modFilterList.renderHoverTooltip(g, mx, my);   // tooltips at the same raised z

            // Flushing again before popping means the dropdown's batched draws are emitted while
            // the raised z offset still applies.
            g.m_280262_();
            g.m_280168_().m_85849_();
        } else {
            // Body tooltips are drawn only while the dropdown is closed, so they never show
            // through it.
            renderTooltips(g, mx, my);

            // Search clear tooltip
            if (!searchBox.m_94155_().isEmpty()) {
                int iconBoxR = searchBox.m_252754_() + searchBox.m_5711_() - 1;
                int iconBoxL = iconBoxR - 14;
                if (mx >= iconBoxL && mx <= iconBoxR
                        && my >= searchBox.m_252907_() && my <= searchBox.m_252907_() + searchBox.m_93694_()) {
                    g.m_280557_(font,
                            Component.m_237115_("quartz_flower_helper.search.clear"),
                            mx, my);
                }
            }
        }
    }

    // ── Input delegation ──────────────────────────────────────────────────────

    public void mouseClicked(double mx, double my, int button) {
        if (!visible) return;

        // Click outside panel area
        if (mx < x || mx > x + width || my < y || my > y + height) {
            // With the dropdown open, an outside click only collapses the dropdown. A second
            // outside click is needed to close the panel. Bounds are inclusive, so x + width still
            // counts as inside.
            if (isModDropdownOpen) {
                isModDropdownOpen = false;
                modFilterList.resetInertia();
                updateModButtonLabel();
            } else {
                close();
            }
            return;
        }

        // Close button (always active, even while dropdown is open)
        if (closeBtn.m_6375_(mx, my, button)) return;

        // Dropdown open: only dropdown area is interactive
        if (isModDropdownOpen) {
            // The filter button is handled here instead of through its own press action, so
            // clicking it while open always collapses the dropdown.
            if (modFilterBtn != null && modFilterBtn.m_5953_(mx, my)) {
                isModDropdownOpen = false;
                modFilterList.resetInertia();
                updateModButtonLabel();
                return;
            }
            if (modFilterList.m_5953_(mx, my)) {
                modFilterList.m_6375_(mx, my, button);
                return;
            }
            // Click outside the list area → close
            isModDropdownOpen = false;
            modFilterList.resetInertia();
            updateModButtonLabel();
            return;
        }

        // Subclass-specific custom widgets
        if (customMouseClicked(mx, my, button)) return;

        // Mod filter button
        if (modFilterBtn != null && modFilterBtn.m_6375_(mx, my, button)) return;

        // Clear selected button
        if (clearBtn.m_6375_(mx, my, button)) return;

        // Search clear icon
        if (!searchBox.m_94155_().isEmpty()) {
            // The clear icon lies inside the search box bounds, so it must be tested before the
            // search box. Otherwise the click would only move the cursor. This hit box must match
            // the one in render().
            int iconBoxR = searchBox.m_252754_() + searchBox.m_5711_() - 1;
            int iconBoxL = iconBoxR - 14;
            if (mx >= iconBoxL && mx <= iconBoxR
                    && my >= searchBox.m_252907_() && my <= searchBox.m_252907_() + searchBox.m_93694_()) {
                // After clearing, focus stays on the search box so typing can continue right away.
                searchBox.m_94144_("");
                searchBox.m_93692_(true);
                minecraft.m_91106_().m_120367_(
                        SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                clearCustomFocus();
                return;
            }
        }

        // Primary search box
        boolean searchClicked = searchBox.m_5953_(mx, my);
        // Focus is set on every click that gets this far, so clicking anywhere else unfocuses the
        // search box.
        searchBox.m_93692_(searchClicked);
        if (searchClicked) {
            searchBox.m_6375_(mx, my, button);
            clearCustomFocus();
            return;
        }

        // Subclass body area
        if (bodyMouseClicked(mx, my, button)) return;

        // A click that nothing claimed drops focus from every box.
        clearFocus();
    }

    public boolean mouseReleased(double mx, double my, int button) {
        if (!visible) return false;
        // Releases reach the list only while the dropdown is open; otherwise they go to the
        // subclass.
        if (isModDropdownOpen && modFilterList.m_6348_(mx, my, button)) return true;
        return customMouseReleased(mx, my, button);
    }

    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (!visible) return false;
        if (isModDropdownOpen) {
            // While the dropdown is open, drags never reach the subclass, even if the list does
            // not consume them.
            return modFilterList.m_7979_(mx, my, button, dx, dy);
        }
        return customMouseDragged(mx, my, button, dx, dy);
    }

    public boolean mouseScrolled(double mx, double my, double delta) {
        if (!visible) return false;
        if (isModDropdownOpen) {
            if (modFilterList.m_5953_(mx, my)) return modFilterList.m_6050_(mx, my, delta);
            // Scrolling outside the list is swallowed so the body behind the dropdown doesn't
            // scroll.
            return true;   // consume the event — don't fall through
        }
        return customMouseScrolled(mx, my, delta);
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible) return false;
        // Escape is handled in this order: dropdown, then focused boxes, then the panel. Each
        // press undoes one level and always returns true.
        if (keyCode == 256) { // Escape
            if (isModDropdownOpen) {
                isModDropdownOpen = false;   // close dropdown only
                updateModButtonLabel();
                return true;
            } else if (isAnyBoxFocused()) {
                clearFocus();     // first Escape clears focus
                return true;
            } else {
                close();          // second Escape closes panel
                return true;
            }
        }
        // Keys go to the search box only while it is focused. Anything it doesn't consume falls
        // through to the subclass hook.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        return customKeyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char c, int modifiers) {
        if (!visible) return false;
        // The same routing applies to characters: the focused search box sees them first.
        if (searchBox.m_93696_() && searchBox.m_5534_(c, modifiers)) return true;
        return customCharTyped(c, modifiers);
    }

    // ── FlatButton ────────────────────────────────────────────────────────────

    /** Simple flat button with coloured background, border, and centered text. */
    public static class FlatButton extends Button {
        private int    customBg      = 0;
        private int    customBorder  = 0;
        private int    customText    = 0;
        private String iconPrefix    = null;
        private int    iconOffsetY   = 0;

        public FlatButton(int x, int y, int w, int h, Component msg, OnPress action) {
            super(x, y, w, h, msg, action, Button.f_252438_);
        }

        public void setCustomColors(int bg, int border, int text) {
            this.customBg = bg; this.customBorder = border; this.customText = text;
        }

        /** Prepend {@code icon} before the label; {@code offY} = vertical pixel offset for the icon. */
        public void setIconPrefix(String icon, int offY) {
            this.iconPrefix = icon; this.iconOffsetY = offY;
        }

        @Override
        public void m_87963_(@NotNull GuiGraphics g, int mx, int my, float pt) {
            boolean hov = this.m_198029_();
            int bg, border, text;

            // A nonzero customBg takes precedence over the inactive state, so a button with custom
            // colours looks the same when disabled. Zero means "unset", so fully transparent black
            // can't be chosen as a custom colour.
            if (customBg != 0) {
                bg     = hov ? brighten(customBg) : customBg;
                border = hov ? 0xFFCCCCCC : customBorder;
                // A customText of 0 falls back to the hover-dependent defaults. The hover border
                // is always 0xFFCCCCCC, ignoring customBorder.
                text   = customText != 0 ? customText : (hov ? 0xFFFFFFFF : 0xFFDDDDDD);
            } else if (!this.f_93623_) {
                bg = 0xD01E1E22; border = 0xFF35353C; text = 0xFF666666;
            } else if (hov) {
                bg = 0xF0353742; border = 0xFF7E8092; text = 0xFFFFFFFF;
            } else {
                bg = 0xE0222328; border = 0xFF44454E; text = 0xFFCCCCCC;
            }

            int bx = this.m_252754_(), by = this.m_252907_(), bw = this.f_93618_, bh = this.f_93619_;
            g.m_280509_(bx, by, bx + bw, by + bh, bg);
            g.m_280637_(bx, by, bw, bh, border);

            Minecraft mc = Minecraft.m_91087_();
            Font font    = mc.f_91062_;

            if (iconPrefix != null && !iconPrefix.isEmpty()) {
                // Icon and message centered together as one group
                int iconW   = font.m_92895_(iconPrefix);
                int gap     = 2;
                int textW   = font.m_92852_(this.m_6035_());
                int totalW  = iconW + gap + textW;
                // If the label is wider than the button, startX falls left of bx and the text
                // overflows on both sides.
                int startX  = bx + (bw - totalW) / 2;
                // Centring assumes 8 px glyph height. For example, a 15 px button gives textY = by
                // + 3.
                int textY   = by + (bh - 8) / 2;
                g.m_280056_(font, iconPrefix, startX, textY + iconOffsetY, text, false);
                g.m_280614_(font, this.m_6035_(), startX + iconW + gap, textY, text, false);
            } else {
                int textW = font.m_92852_(this.m_6035_());
                int textX = bx + (bw - textW) / 2;
                int textY = by + (bh - 8) / 2;
                g.m_280614_(font, this.m_6035_(), textX, textY, text, false);
            }
        }

        /**
         * Adds 25 to each colour channel, clamped at 255, and keeps alpha unchanged. For example,
         * 0xFF3060F0 becomes 0xFF4979FF.
         */
        private static int brighten(int argb) {
            int a = (argb >> 24) & 0xFF;
            int r = Math.min(255, ((argb >> 16) & 0xFF) + 25);
            int g = Math.min(255, ((argb >> 8)  & 0xFF) + 25);
            int b = Math.min(255,  (argb        & 0xFF) + 25);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
