/*
 * Scrolling checkbox list used as a mod filter. The first row means "all" and clears the shared
 * selected set; each later row toggles one mod id in that set, and every change runs
 * onFilterChanged. The constructor sorts ids with "minecraft" first, then by display name ignoring
 * case. A left press in the list starts a possible drag. On release, a press that moved less than
 * DRAG_THRESHOLD becomes a click on the row pressed; a longer move passes its tracked speed to the
 * inertial scroller, which m_88315_ advances each frame with exponential friction. The scrollbar
 * strip is handled separately, and its drags scroll in proportion to thumb movement.
 */
package top.caltavex.quartz_flower_helper.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 模组筛选列表组件 - 支持模组选择、惯性滚动与拖动
 */
public class ModFilterList extends AbstractSelectionList<ModFilterList.Entry> {
    /**
     * The caller's set, changed in place by the rows; an empty set is shown as "all" being
     * checked.
     */
    private final Set<String> selectedMods;
    private final Runnable onFilterChanged;
    private boolean isDraggingScrollbar = false;
    /**
     * Recomputed during m_88315_ and read by renderHoverTooltip, so the tooltip must be drawn
     * after the list in the same frame.
     */
    private Entry hoveredEntry = null;

    /**
     * The press position and the scroll amount at press time; drag scrolling uses the total offset
     * from this point rather than adding up per-event deltas.
     */
    private double mouseDownX = 0;
    private double mouseDownY = 0;
    private double initialScrollAmount = 0;
    private boolean isDraggingContent = false;

    // 拖拽判定：超过阈值才视为拖动，否则视为点击
    private boolean hasDragged = false;
    /**
     * The row under the cursor at press time; it is the one clicked on release, wherever the
     * cursor ends up, provided no drag happened.
     */
    private Entry pressedEntry = null;
    /**
     * Euclidean distance in pixels: moving 3 px right and 3 px down gives 4.24, which counts as a
     * drag.
     */
    private static final double DRAG_THRESHOLD = 4.0;

    // 惯性滚动数据
    private double scrollVelocity = 0.0;
    /**
     * 0 means no frame has been timed yet; m_88315_ then uses the current time, so the first dt is
     * 0.
     */
    private long lastFrameTime = 0;

    // 拖拽速度追踪
    private double lastDragY = 0.0;
    private long lastDragTime = 0;
    /**
     * Smoothed cursor speed in pixels per second, positive when moving down.
     */
    private double dragVelocity = 0.0;

    // 减速阻尼
    private static final double FRICTION = 8.5;

    /**
     * 重置惯性滚动与拖拽状态。
     */
    public void resetInertia() {
        // Clearing lastFrameTime makes the next frame start timing from zero instead of taking a
        // large dt.
        this.scrollVelocity = 0.0;
        this.isDraggingContent = false;
        this.isDraggingScrollbar = false;
        this.hasDragged = false;
        this.pressedEntry = null;
        this.lastFrameTime = 0;
    }

    public ModFilterList(Minecraft client, int width, int height, int y, int bottom, int itemHeight,
            Set<String> allDetectedMods, Set<String> selectedMods, Runnable onFilterChanged) {
        super(client, width, height, y, bottom, itemHeight);
        this.selectedMods = selectedMods;
        this.onFilterChanged = onFilterChanged;

        // The "all" row is added first, so it is always row 0 above the sorted mods.
        this.m_7085_(new AllEntry());

        // The ids are copied so sorting leaves the caller's set untouched.
        List<String> sortedMods = new ArrayList<>(allDetectedMods);
        // 将 minecraft 强制提前到首位，其余按照模组显示名称字母升序(不区分大小写)
        sortedMods.sort((a, b) -> {
            // Ids with no mod container fall back to the id itself; the display name is looked up
            // again on every comparison.
            if ("minecraft".equals(a))
                return -1;
            if ("minecraft".equals(b))
                return 1;

            String nameA = ModList.get().getModContainerById(a)
                    .map(c -> c.getModInfo().getDisplayName()).orElse(a);
            String nameB = ModList.get().getModContainerById(b)
                    .map(c -> c.getModInfo().getDisplayName()).orElse(b);

            return nameA.compareToIgnoreCase(nameB);
        });

        for (String modId : sortedMods) {
            this.m_7085_(new ModItemEntry(modId));
        }
    }

    // 在不改变列表内容的前提下更新布局位置，用于界面尺寸调整时同步滚动区域
    public void updatePosition(int y, int bottom) {
        // The scroll amount is re-clamped, since the visible height can change.
        this.f_93390_ = y;
        this.f_93391_ = bottom;
        this.m_93410_(this.m_93517_());
    }

    /**
     * Content height is rows times row height plus 2 px; the thumb size in m_88315_ and m_7979_ is
     * divided by this value.
     */
    @Override
    public int m_5775_() {
        // 列表总高度额外预留 2px 边距
        return this.m_5773_() * this.f_93387_ + 2;
    }

    /**
     * Row top = list top + 1 - scroll + index * row height, e.g. top 40, scroll 25, height 12,
     * index 3 gives 52. m_239227_ and findEntryAtPosition repeat this formula, so change all three
     * together.
     */
    @Override
    public int m_7610_(int index) {
        // 顶端留出 1px 边距
        return this.f_93390_ + 1 - (int) this.m_93517_() + index * this.f_93387_;
    }

    public int m_93485_(int index) {
        return this.m_7610_(index) + this.f_93387_;
    }

    @Override
    protected void m_239227_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only rows that overlap the list vertically are drawn. A row gets the hover flag only
        // when the cursor is over the list and findEntryAtPosition returns that same row.
        int itemCount = this.m_5773_();
        int y = this.f_93390_ + 1 - (int) this.m_93517_();
        int rowLeft = this.m_5747_();
        int rowWidth = this.m_5759_();
        for (int i = 0; i < itemCount; i++) {
            Entry entry = this.m_6702_().get(i);
            int entryHeight = this.f_93387_;
            int entryBottom = y + entryHeight;
            // Rows that only partly overlap are still drawn; the clip set in m_88315_ trims the
            // overhang.
            if (entryBottom >= this.f_93390_ && y <= this.f_93391_) {
                entry.m_6311_(guiGraphics, i, y, rowLeft, rowWidth, entryHeight, mouseX, mouseY,
                        this.m_5953_(mouseX, mouseY) && this.findEntryAtPosition(mouseX, mouseY) == entry,
                        partialTick);
            }
            y += entryHeight;
        }
    }

    @Nullable
    public Entry findEntryAtPosition(double mouseX, double mouseY) {
        // The bounds test is inclusive on all four edges; outside them no row is returned.
        if (mouseX < this.f_93393_ || mouseX > this.f_93392_ || mouseY < this.f_93390_
                || mouseY > this.f_93391_)
            return null;
        int y = this.f_93390_ + 1 - (int) this.m_93517_();
        for (Entry entry : this.m_6702_()) {
            int entryBottom = y + this.f_93387_;
            // Rows are half-open, so a pixel on a boundary belongs to the lower row. Space below
            // the last row returns null.
            if (mouseY >= y && mouseY < entryBottom)
                return entry;
            y = entryBottom;
        }
        return null;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.hoveredEntry = null;
        long currentTime = System.currentTimeMillis();
        if (this.lastFrameTime == 0)
            this.lastFrameTime = currentTime;
        // dt is wall-clock seconds since the previous frame.
        double dt = (currentTime - this.lastFrameTime) / 1000.0;
        this.lastFrameTime = currentTime;

        // dt is capped at 0.1 s, so a stalled frame cannot throw the list far in one step.
        if (dt > 0.1)
            dt = 0.1;

        // Inertia runs only while the content is not held and the speed is above 1 px/s; otherwise
        // the speed is zeroed.
        if (!this.isDraggingContent && Math.abs(this.scrollVelocity) > 1.0) {
            int maxScroll = this.m_93518_();
            if (maxScroll > 0) {
                // This is the exact integral of v·e^(-k·t) over dt. For v = 1000 and dt = 0.016,
                // decay ≈ 0.873 and displacement ≈ 14.9 px. Positive speed lowers the scroll
                // amount, so the content moves the same way the cursor or wheel pushed it.
                double decay = Math.exp(-FRICTION * dt);
                double displacement = this.scrollVelocity * (1.0 - decay) / FRICTION;
                double newScroll = this.m_93517_() - displacement;
                // Reaching either end stops the motion instead of bouncing.
                if (newScroll <= 0.0) {
                    this.m_93410_(0.0);
                    this.scrollVelocity = 0.0;
                } else if (newScroll >= maxScroll) {
                    this.m_93410_(maxScroll);
                    this.scrollVelocity = 0.0;
                } else {
                    this.m_93410_(newScroll);
                    this.scrollVelocity *= decay;
                }
            } else {
                // With nothing to scroll, the scroll is pinned at 0 and any speed is dropped.
                this.m_93410_(0.0);
                this.scrollVelocity = 0.0;
            }
        } else if (!this.isDraggingContent) {
            this.scrollVelocity = 0.0;
        }

        // 背景与边框，内容区域向内裁剪 1px
        guiGraphics.m_280509_(this.f_93393_, this.f_93390_, this.f_93392_, this.f_93391_, 0xF8181818);
        guiGraphics.m_280637_(this.f_93393_, this.f_93390_, this.f_93392_ - this.f_93393_,
                this.f_93391_ - this.f_93390_, 0xFF666666);
        // The clip is inset 1 px so rows never cover the border; rows are drawn only between these
        // two calls.
        guiGraphics.m_280588_(this.f_93393_ + 1, this.f_93390_ + 1, this.f_93392_ - 1, this.f_93391_ - 1);
        this.m_239227_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280618_();

        // Hover is off during a drag and while inertia is faster than 60 px/s, so no tooltip
        // appears mid-motion.
        if (!this.hasDragged && Math.abs(this.scrollVelocity) < 60.0) {
            if (mouseX >= this.f_93393_ && mouseX <= this.f_93392_ && mouseY >= this.f_93390_
                    && mouseY <= this.f_93391_) {
                this.hoveredEntry = this.findEntryAtPosition(mouseX, mouseY);
            }
        }

        int maxScroll = this.m_93518_();
        if (maxScroll > 0) {
            int scrollbarPosition = this.m_5756_();
            int listH = this.f_93391_ - this.f_93390_;
            // Thumb height is listH² / content height, clamped to [16, listH - 4]; listH 100 with
            // content 250 gives 40. Its offset scales scroll / maxScroll across the free track.
            int scrollbarHeight = (int) ((float) (listH * listH) / this.m_5775_());
            scrollbarHeight = Math.max(16, Math.min(scrollbarHeight, listH - 4));
            int scrollbarY = (int) this.m_93517_() * (listH - scrollbarHeight) / maxScroll + this.f_93390_;

            // Dark 4 px track at m_5756_, with the thumb drawn over it, lighter while it is held.
            guiGraphics.m_280509_(scrollbarPosition, this.f_93390_, scrollbarPosition + 4, this.f_93391_, 0xFF111111);
            int barColor = this.isDraggingScrollbar ? 0xFFAAAAAA : 0xFF777777;
            guiGraphics.m_280509_(scrollbarPosition, scrollbarY, scrollbarPosition + 4, scrollbarY + scrollbarHeight,
                    barColor);
        }
    }

    /**
     * 渲染当前悬停条目的 tooltip
     */
    public void renderHoverTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // A mod row shows a gold display name line and a gray translated line with the mod id; the
        // "all" row shows one translated line.
        if (this.hoveredEntry instanceof ModItemEntry modEntry) {
            List<Component> tooltips = new ArrayList<>();
            tooltips.add(Component.m_237113_(modEntry.displayName)
                    .m_130940_(ChatFormatting.GOLD));
            tooltips.add(Component.m_237110_("quartz_flower_helper.tooltip.mod_id", modEntry.modId)
                    .m_130940_(ChatFormatting.GRAY));

            guiGraphics.m_280666_(this.f_93386_.f_91062_, tooltips, mouseX, mouseY);
        } else if (this.hoveredEntry instanceof AllEntry) {
            guiGraphics.m_280557_(this.f_93386_.f_91062_,
                    Component.m_237115_("quartz_flower_helper.tooltip.mod_all"), mouseX,
                    mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scrollbar strip is 6 px wide for hit testing and is checked before m_5953_, so a
        // press there starts a scrollbar drag whatever m_5953_ returns.
        if (button == 0 && mouseX >= this.m_5756_() && mouseX <= this.m_5756_() + 6 && mouseY >= this.f_93390_
                && mouseY <= this.f_93391_) {
            this.scrollVelocity = 0.0;
            this.isDraggingScrollbar = true;
            return true;
        }

        if (!this.m_5953_(mouseX, mouseY)) {
            return false;
        }

        // A left press stops inertia and records the start state. It returns true even when no row
        // is under the cursor.
        if (button == 0) {
            this.scrollVelocity = 0.0;

            this.mouseDownX = mouseX;
            this.mouseDownY = mouseY;
            this.lastDragY = mouseY;
            this.lastDragTime = System.currentTimeMillis();
            this.dragVelocity = 0.0;
            this.initialScrollAmount = this.m_93517_();
            this.isDraggingContent = true;
            this.hasDragged = false;
            this.pressedEntry = this.findEntryAtPosition(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any left release ends a scrollbar drag.
        if (button == 0) {
            this.isDraggingScrollbar = false;
            if (this.isDraggingContent) {
                this.isDraggingContent = false;

                boolean wasDragged = this.hasDragged;
                this.hasDragged = false;
                Entry clickedEntry = this.pressedEntry;
                this.pressedEntry = null;

                // Without movement past the threshold, the press counts as a click on the row
                // pressed, sent as button 0.
                if (!wasDragged && clickedEntry != null) {
                    clickedEntry.m_6375_(mouseX, mouseY, 0);
                } else if (wasDragged) {
                    long currentTime = System.currentTimeMillis();
                    // If the last speed sample is older than 100 ms, the cursor was held still
                    // before release, so no fling happens; otherwise the speed is clamped to ±3000
                    // px/s.
                    if (currentTime - this.lastDragTime > 100) {
                        this.scrollVelocity = 0.0;
                    } else {
                        this.scrollVelocity = Math.max(-3000.0, Math.min(3000.0, this.dragVelocity));
                    }
                    // Resets the frame clock so the first inertia step measures from the release.
                    this.lastFrameTime = currentTime;
                }

                return true;
            }
        }

        // Other buttons, or releases with no content drag in progress, fall through to the base
        // list.
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.isDraggingScrollbar) {
            this.scrollVelocity = 0.0;
            int maxScroll = this.m_93518_();
            if (maxScroll > 0) {
                int listH = this.f_93391_ - this.f_93390_;
                int scrollbarHeight = (int) ((float) (listH * listH) / this.m_5775_());
                scrollbarHeight = Math.max(16, Math.min(scrollbarHeight, listH - 4));
                // Maps thumb pixels to content pixels: maxScroll 150, listH 100 and thumb 40 give
                // 2.5 per pixel. Math.max(1, …) keeps the divisor at least 1.
                double scrollFactor = (double) maxScroll / Math.max(1, listH - scrollbarHeight);
                this.m_93410_(this.m_93517_() + dragY * scrollFactor);
            }
            return true;
        }

        if (button == 0 && this.isDraggingContent) {
            double deltaY = mouseY - this.mouseDownY;
            double distance = Math.hypot(mouseX - this.mouseDownX, deltaY);

            // Once set, hasDragged stays true until release, even if the cursor comes back near
            // the press point.
            if (distance >= DRAG_THRESHOLD) {
                this.hasDragged = true;
            }

            if (this.hasDragged) {
                // The content follows the cursor: moving down 10 px from the press lowers the
                // scroll by 10.
                this.m_93410_(this.initialScrollAmount - deltaY);

                long currentTime = System.currentTimeMillis();
                long timeDiff = currentTime - this.lastDragTime;

                // Speed is sampled only after more than 5 ms, to avoid huge readings from tiny
                // intervals, and is blended 0.4 old and 0.6 new. From 0, a 12 px move in 20 ms
                // gives 600 and a result of 360.
                if (timeDiff > 5) {
                    double instantV = (mouseY - this.lastDragY) / (timeDiff / 1000.0);
                    this.dragVelocity = this.dragVelocity * 0.4 + instantV * 0.6;
                    this.lastDragY = mouseY;
                    this.lastDragTime = currentTime;
                }
            }
            return true;
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!this.m_5953_(mouseX, mouseY)) {
            return false;
        }

        // Each wheel unit adds 350 px/s to the inertia instead of scrolling at once, capped at
        // ±3000 px/s.
        this.scrollVelocity += delta * 350.0;
        this.scrollVelocity = Math.max(-3000.0, Math.min(3000.0, this.scrollVelocity));
        return true;
    }

    /**
     * Left empty, so nothing is drawn for this hook.
     */
    @Override
    protected void m_240140_(@NotNull GuiGraphics guiGraphics, int top, int width, int height, int outerColor,
            int innerColor) {
    }

    @Override
    protected boolean m_7987_(int index) {
        return false;
    }

    @Override
    public void m_142291_(@NotNull NarrationElementOutput narrationElementOutput) {
    }

    /**
     * Scrollbar x is 5 px in from the right edge; drawing uses 4 px of width and hit testing uses
     * 6 px.
     */
    protected int m_5756_() {
        return this.getRight() - 5;
    }

    @Override
    public int m_5759_() {
        return this.f_93388_ - 10;
    }

    public static abstract class Entry extends AbstractSelectionList.Entry<Entry> {
    }

    public class AllEntry extends Entry {
        @Override
        public void m_6311_(@NotNull GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            if (top + height < ModFilterList.this.f_93390_ || top > ModFilterList.this.f_93391_)
                return;
            // The highlight runs from 1 px inside the left edge to 5 px short of the right edge,
            // clear of the scrollbar, and is hidden during a drag.
            if (isMouseOver && !ModFilterList.this.hasDragged) {
                guiGraphics.m_280509_(ModFilterList.this.f_93393_ + 1, top, ModFilterList.this.f_93392_ - 5,
                        top + height, 0x22FFFFFF);
            }
            // "All" shows as checked exactly when no mod is selected.
            boolean isChecked = ModFilterList.this.selectedMods.isEmpty();
            int color = isChecked ? 0xFFFFD700 : 0xFFAAAAAA;
            String mark = isChecked ? "§a■ " : "§8□ ";
            Component text = Component.m_237113_(mark)
                    .m_7220_(Component.m_237115_("quartz_flower_helper.mod.all"));
            // The text is centred vertically, taking the line height as 9 px.
            guiGraphics.m_280614_(ModFilterList.this.f_93386_.f_91062_, text, left, top + (height - 9) / 2, color,
                    false);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Clearing the set is how "all" is selected; the callback runs even if the set was
            // already empty.
            ModFilterList.this.selectedMods.clear();
            if (ModFilterList.this.onFilterChanged != null) {
                ModFilterList.this.onFilterChanged.run();
            }
            return true;
        }
    }

    public class ModItemEntry extends Entry {
        public final String modId;
        public final String displayName;

        public ModItemEntry(String modId) {
            this.modId = modId;
            // The display name is resolved once, at construction, and falls back to the id.
            this.displayName = ModList.get().getModContainerById(modId)
                    .map(c -> c.getModInfo().getDisplayName()).orElse(modId);
        }

        @Override
        public void m_6311_(@NotNull GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            if (top + height < ModFilterList.this.f_93390_ || top > ModFilterList.this.f_93391_)
                return;
            if (isMouseOver && !ModFilterList.this.hasDragged) {
                guiGraphics.m_280509_(ModFilterList.this.f_93393_ + 1, top, ModFilterList.this.f_93392_ - 5,
                        top + height, 0x22FFFFFF);
            }
            boolean isChecked = ModFilterList.this.selectedMods.contains(this.modId);
            int color = isChecked ? 0xFFFFD700 : 0xFFAAAAAA;
            String mark = isChecked ? "§a■ " : "§8□ ";
            String full = mark + this.displayName;
            // The whole string, mark included, is trimmed to width - 8 px so long names stay
            // inside the row.
            String trimmed = ModFilterList.this.f_93386_.f_91062_.m_92834_(full, width - 8);
            guiGraphics.m_280056_(ModFilterList.this.f_93386_.f_91062_, trimmed, left, top + (height - 9) / 2, color,
                    false);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Clicking toggles this id in the shared set, then notifies the callback.
            if (ModFilterList.this.selectedMods.contains(this.modId)) {
                ModFilterList.this.selectedMods.remove(this.modId);
            } else {
                ModFilterList.this.selectedMods.add(this.modId);
            }

            if (ModFilterList.this.onFilterChanged != null) {
                ModFilterList.this.onFilterChanged.run();
            }
            return true;
        }
    }
}
