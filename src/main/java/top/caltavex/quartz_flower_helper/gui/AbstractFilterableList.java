/*
 * A scrolling list whose rows differ in height: 16-pixel group headings and 14-pixel item rows.
 * The filter setters store the query or mod set and call the subclass's rebuildEntries. The height
 * overrides, drawing and hit testing all walk the entries downward from f_93390_ + 1 minus the
 * scroll amount, adding each entry's getHeight. Each render first advances a fling velocity that
 * decays over time, then draws the rows and the pinned heading, then records hoveredItem for
 * renderHoverTooltip. Press, drag and release share state that tells a click from a drag and turns
 * the last drag speed into a fling.
 */
package top.caltavex.quartz_flower_helper.gui;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.caltavex.quartz_flower_helper.compat.JecHelper;
import top.caltavex.quartz_flower_helper.compat.ModCompat;

/**
 * 通用可过滤滚动列表的抽象基类。
 * 实现了搜索过滤、分组标题吸附、惯性滚动和悬停高亮逻辑。
 *
 * <p>子类提供：过滤与分组的条目构建、选择清空和工具提示渲染。</p>
 */
public abstract class AbstractFilterableList extends AbstractSelectionList<AbstractFilterableList.Entry> {
    /**
     * Starts empty; setFilter stores the trimmed query here before calling rebuildEntries.
     */
    protected String currentFilter = "";
    /**
     * Final and refilled in place by setModFilter with clear then addAll, so the caller's set is
     * copied, not kept.
     */
    protected final Set<String> modFilter = new HashSet<>();
    /**
     * Set by a left press in the scrollbar strip and cleared on left release; it also picks the
     * lighter thumb colour.
     */
    protected boolean isDraggingScrollbar = false;
    /**
     * Cleared at the start of every render and set only when nothing is being dragged, so
     * renderHoverTooltip must run after render in the same frame.
     */
    protected AbstractItemEntry hoveredItem = null;

    // 拖拽交互状态
    protected double mouseDownX = 0;
    protected double mouseDownY = 0;
    /**
     * Scroll amount at press time; a content drag sets the scroll to this minus the vertical mouse
     * offset, so dragging down 30 pixels from scroll 100 gives 70.
     */
    protected double initialScrollAmount = 0;
    protected boolean isDraggingContent = false;
    /**
     * Latches true once the threshold is reached and stays true until release, so moving back near
     * the press point still counts as a drag.
     */
    protected boolean hasDragged = false;
    /**
     * Entry under the press point; it receives the left click on release, and only if no drag
     * happened.
     */
    protected Entry pressedEntry = null;
    /**
     * Euclidean distance, so a move of 3 by 3 pixels (about 4.24) already counts as a drag.
     */
    protected static final double DRAG_THRESHOLD = 4.0;

    // 惯性滚动状态
    protected double scrollVelocity = 0.0;
    /**
     * Zero means there was no previous frame, so the next render uses dt 0 instead of a large
     * jump.
     */
    protected long lastFrameTime = 0;
    protected double lastDragY = 0;
    protected long lastDragTime = 0;
    /**
     * Smoothed drag speed in pixels per second; it becomes the fling velocity on release.
     */
    protected double dragVelocity = 0;
    /**
     * Decay rate per second: after one second a fling keeps exp(-8.5), about 0.0002, of its speed.
     */
    protected static final double FRICTION = 8.5;

    public AbstractFilterableList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
        super(mc, width, height, top, bottom, itemHeight);
    }

    /**
     * 重置惯性与拖拽状态。
     */
    public void resetInertia() {
        this.scrollVelocity = 0.0;
        this.isDraggingContent = false;
        this.isDraggingScrollbar = false;
        this.hasDragged = false;
        this.pressedEntry = null;
        // Zeroing this makes the next frame a first frame, so a fling can't resume with a stale
        // time step.
        this.lastFrameTime = 0;
    }

    /**
     * 不区分大小写的包含匹配；已加载 JECharacters 时再委托给 JecHelper 进行拼音匹配。
     */
    public static boolean containsMatch(String target, String query) {
        // A null argument never matches, and an empty query matches everything, even an empty
        // target.
        if (target == null || query == null) return false;
        if (query.isEmpty()) return true;
        if (target.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
            return true;
        }
        // Pinyin matching through JecHelper is tried only after the plain case-insensitive check
        // has failed.
        if (ModCompat.isJecharactersLoaded()) {
            return JecHelper.contains(target, query);
        }
        return false;
    }

    /**
     * query must not be null because trim is called on it. Velocity is zeroed so a running fling
     * doesn't carry into the rebuilt rows; the scroll amount itself is kept.
     */
    public void setFilter(String query) {
        this.scrollVelocity = 0.0;
        this.currentFilter = query.trim();
        this.rebuildEntries();
    }

    public void setModFilter(Set<String> selectedMods) {
        this.scrollVelocity = 0.0;
        this.modFilter.clear();
        this.modFilter.addAll(selectedMods);
        this.rebuildEntries();
    }

    /**
     * 根据子类特定逻辑过滤并重新构建列表条目。
     * 每个子类必须实现此方法来定义自己的过滤和分组逻辑。
     */
    public abstract void rebuildEntries();

    /**
     * 清空当前选择。
     */
    public abstract void clearSelection();

    // ============ 变长条目高度计算 ============
    @Override
    public int m_5775_() {
        // Sum of all entry heights plus 2; a heading and two items give 2 + 16 + 14 + 14 = 46.
        int total = 2;
        for (Entry e : this.m_6702_()) {
            total += e.getHeight();
        }
        return total;
    }

    /**
     * 通过累加条目高度将索引转换为 Y 坐标。
     * 确保列表能正确处理变长条目的滚动。
     */
    @Override
    public int m_7610_(int index) {
        // Same start as the render loop, f_93390_ + 1 minus the scroll amount, then each earlier
        // entry's height is added. At scroll 0 with a heading and two items, index 2 gives
        // f_93390_ + 1 + 30; an index past the end stops adding at the list size.
        int top = this.f_93390_ + 1 - (int) this.m_93517_();
        for (int i = 0; i < index && i < this.m_6702_().size(); i++) {
            top += this.m_6702_().get(i).getHeight();
        }
        return top;
    }

    @Override
    public int m_93485_(int index) {
        // An out-of-range index falls back to the fixed f_93387_ height, because there is no entry
        // to ask.
        if (index < 0 || index >= this.m_6702_().size()) {
            return m_7610_(index) + this.f_93387_;
        }
        return m_7610_(index) + this.m_6702_().get(index).getHeight();
    }

    // ============ 自定义渲染循环 ============
    @Override
    protected void m_239227_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Walks every entry and adds up the tops as m_7610_ does, but draws only the entries that
        // overlap f_93390_..f_93391_.
        int count = this.m_5773_();
        int top = this.f_93390_ + 1 - (int) this.m_93517_();
        int rowLeft = this.m_5747_();
        int rowWidth = this.m_5759_();

        for (int i = 0; i < count; i++) {
            Entry entry = this.m_6702_().get(i);
            int entryHeight = entry.getHeight();
            int bottom = top + entryHeight;

            if (bottom >= this.f_93390_ && top <= this.f_93391_) {
                // The hit test returns the pinned heading first, so a row hidden under it is not
                // drawn as hovered.
                boolean isHovered = this.m_5953_(mouseX, mouseY) && findEntryAtPosition(mouseX, mouseY) == entry;
                entry.m_6311_(graphics, i, top, rowLeft, rowWidth, entryHeight, mouseX, mouseY, isHovered, partialTick);
            }
            top += entryHeight;
        }
    }

    /**
     * 返回当前吸附在列表顶部的粘性分组标题。
     */
    @Nullable
    public SeparatorEntry getCurrentStickySeparator() {
        // Without scroll room no heading can be pinned.
        if (this.m_93518_() <= 0) return null;

        SeparatorEntry currentStickySep = null;
        int currentY = this.f_93390_ + 1 - (int) this.m_93517_();

        for (int i = 0; i < this.m_6702_().size(); i++) {
            Entry e = this.m_6702_().get(i);
            if (e instanceof SeparatorEntry sep) {
                // Keeps the last heading whose top is at or above f_93390_ + 1 and stops at the
                // first one below it. At scroll 20, a heading at offset 0 qualifies, and a heading
                // at offset 44 sits 24 pixels lower and ends the search.
                if (currentY > this.f_93390_ + 1) {
                    break; // 此标题正在自然滚动，不是粘性的
                }
                currentStickySep = sep;
            }
            currentY += e.getHeight();
        }

        return currentStickySep;
    }

    /**
     * 返回给定屏幕坐标下（考虑粘性标题）的条目，粘性标题优先。
     */
    @Nullable
    public Entry findEntryAtPosition(double mouseX, double mouseY) {
        // Outside the f_93393_..f_93392_ and f_93390_..f_93391_ box nothing is hit.
        if (mouseX < this.f_93393_ || mouseX > this.f_93392_ || mouseY < this.f_93390_ || mouseY > this.f_93391_) return null;

        SeparatorEntry stickySep = getCurrentStickySeparator();
        if (stickySep != null) {
            // This 16-pixel band matches the pinned heading that render draws, so clicks there go
            // to that heading and not to the row under it.
            if (mouseY >= this.f_93390_ + 1 && mouseY < this.f_93390_ + 1 + 16) {
                return stickySep;
            }
        }

        // Linear scan over the stacked rows; a point below the last row returns null.
        int top = this.f_93390_ + 1 - (int) this.m_93517_();
        for (Entry entry : this.m_6702_()) {
            int bottom = top + entry.getHeight();
            if (mouseY >= top && mouseY < bottom) {
                return entry;
            }
            top = bottom;
        }

        return null;
    }

    // ============ 主渲染方法 ============
    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.hoveredItem = null;

        // Wall-clock time, so the fling speed does not depend on the frame rate.
        long now = System.currentTimeMillis();
        if (this.lastFrameTime == 0) this.lastFrameTime = now;
        double dt = (now - this.lastFrameTime) / 1000.0;
        this.lastFrameTime = now;
        // A stall of, say, 2 seconds moves the fling only as far as 0.1 seconds would.
        if (dt > 0.1) dt = 0.1;

        // 更新惯性滚动位移
        if (!this.isDraggingContent && Math.abs(this.scrollVelocity) > 1.0) {
            int maxScroll = this.m_93518_();
            if (maxScroll > 0) {
                double decay = Math.exp(-FRICTION * dt);
                // Integral of v·exp(-FRICTION·t) over dt. With v 1000 and dt 0.016, decay is about
                // 0.873, travel is 1000·0.127/8.5 ≈ 15 pixels, and v drops to about 873.
                double displacement = (this.scrollVelocity * (1.0 - decay)) / FRICTION;
                double newScroll = this.m_93517_() - displacement;

                // Reaching either end clamps the scroll and stops the fling, so it never
                // overshoots.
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
                // With no scroll room the list is pinned at 0 and any fling is dropped.
                this.m_93410_(0.0);
                this.scrollVelocity = 0.0;
            }
        } else if (!this.isDraggingContent) {
            // While content is dragged the velocity is left alone; the press already zeroed it.
            this.scrollVelocity = 0.0;
        }

        // 半透明背景
        guiGraphics.m_280509_(this.f_93393_, this.f_93390_, this.f_93392_, this.f_93391_, 0x90111111);
        guiGraphics.m_280637_(this.f_93393_, this.f_93390_, this.f_93392_ - this.f_93393_, this.f_93391_ - this.f_93390_, 0xFF444444);

        // 启用剪裁
        guiGraphics.m_280588_(this.f_93393_ + 1, this.f_93390_ + 1, this.f_93392_ - 1, this.f_93391_ - 1);

        // 渲染所有条目
        m_239227_(guiGraphics, mouseX, mouseY, partialTick);

        // 在列表顶部渲染粘性标题（剪裁区域内）
        SeparatorEntry stickySep = getCurrentStickySeparator();
        // Drawn after the rows so it covers whatever scrolled under it; text at f_93390_ + 5
        // matches a heading's top + 4 inside a band that starts at f_93390_ + 1.
        if (stickySep != null) {
            int stickyH = 16;
            guiGraphics.m_280509_(this.f_93393_ + 1, this.f_93390_ + 1, this.f_93392_ - 1, this.f_93390_ + 1 + stickyH, 0xFF24252A);
            guiGraphics.m_280614_(this.f_93386_.f_91062_, stickySep.title, this.f_93393_ + 6, this.f_93390_ + 5, 0xFFFFCC00, false);
        }

        guiGraphics.m_280618_();

        // 记录悬停项用于之后的工具提示（仅在不拖拽且惯性滚动不太快时）
        if (!this.hasDragged && Math.abs(this.scrollVelocity) < 60.0) {
            if (mouseX >= this.f_93393_ && mouseX <= this.f_93392_ && mouseY >= this.f_93390_ && mouseY <= this.f_93391_) {
                Entry e = findEntryAtPosition(mouseX, mouseY);
                if (e instanceof AbstractItemEntry item) {
                    this.hoveredItem = item;
                }
            }
        }

        // 滚动条
        int maxScroll = this.m_93518_();
        if (maxScroll > 0) {
            int scrollbarPosition = this.m_5756_();
            int listH = this.f_93391_ - this.f_93390_;
            // Thumb height is listH² divided by content height, clamped to 16..listH − 4; with
            // listH 200 and content 800 it is 50.
            int scrollbarHeight = (int) ((float) (listH * listH) / this.m_5775_());
            scrollbarHeight = Math.max(16, Math.min(scrollbarHeight, listH - 4));
            // The scroll amount is cut to an int before the integer math; with thumb 50 the thumb
            // travels 150 pixels over the whole range.
            int scrollbarY = (int) this.m_93517_() * (listH - scrollbarHeight) / maxScroll + this.f_93390_;

            guiGraphics.m_280509_(scrollbarPosition, this.f_93390_, scrollbarPosition + 4, this.f_93391_, 0xFF1A1A1A);
            int barColor = isDraggingScrollbar ? 0xFFAAAAAA : 0xFF777777;
            guiGraphics.m_280509_(scrollbarPosition, scrollbarY, scrollbarPosition + 4, scrollbarY + scrollbarHeight, barColor);
        }
    }

    /**
     * 委托给子类渲染工具提示。
     */
    public void renderHoverTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.hoveredItem != null) {
            // Uses whatever the latest render recorded; the subclass draws the actual tooltip.
            renderItemTooltip(guiGraphics, this.hoveredItem, mouseX, mouseY);
        }
    }

    protected abstract void renderItemTooltip(GuiGraphics guiGraphics, AbstractItemEntry item, int mouseX, int mouseY);

    // ============ 鼠标交互 ============
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The hit strip is 6 pixels wide, while the bar is drawn 4 wide. It is tested before
        // m_5953_, so a press there is handled even if m_5953_ would reject it.
        if (button == 0 && mouseX >= this.m_5756_() && mouseX <= this.m_5756_() + 6 && mouseY >= this.f_93390_ && mouseY <= this.f_93391_) {
            this.scrollVelocity = 0.0;
            this.isDraggingScrollbar = true;
            return true;
        }
        if (!this.m_5953_(mouseX, mouseY)) return false;

        // A right press is passed to the entry at once; for item rows that toggles the favourite.
        if (button == 1) {
            this.scrollVelocity = 0.0;
            Entry entry = findEntryAtPosition(mouseX, mouseY);
            if (entry != null) {
                return entry.m_6375_(mouseX, mouseY, 1);
            }
            return false;
        }

        // A left press only records state; the entry's click is put off until release so a drag
        // can cancel it.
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
            this.pressedEntry = findEntryAtPosition(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.isDraggingScrollbar = false;
            if (this.isDraggingContent) {
                this.isDraggingContent = false;
                boolean dragged = this.hasDragged;
                this.hasDragged = false;
                Entry entry = this.pressedEntry;
                this.pressedEntry = null;

                // No drag means a click, sent to the pressed entry with the release coordinates.
                if (!dragged) {
                    if (entry != null) {
                        entry.m_6375_(mouseX, mouseY, 0);
                    }
                } else {
                    long now = System.currentTimeMillis();
                    // A fling only if the last speed sample is at most 100 ms old, so pausing
                    // before letting go stops the list.
                    if (now - this.lastDragTime <= 100L) {
                        this.scrollVelocity = Math.max(-3000.0, Math.min(3000.0, this.dragVelocity));
                    } else {
                        this.scrollVelocity = 0.0;
                    }
                    // Resets the frame clock so the first fling frame measures dt from the
                    // release.
                    this.lastFrameTime = now;
                }
                return true;
            }
        }
        // Other buttons, and left releases with no content drag, go to the superclass.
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
                // Maps thumb travel to content travel; with maxScroll 600, listH 200 and thumb 50
                // the factor is 4, so dragY 5 scrolls 20 pixels. Math.max keeps the divisor at
                // least 1.
                double scrollFactor = (double) maxScroll / Math.max(1, listH - scrollbarHeight);
                this.m_93410_(this.m_93517_() + dragY * scrollFactor);
            }
            return true;
        }
        if (button == 0 && this.isDraggingContent) {
            double deltaY = mouseY - this.mouseDownY;
            // Distance from the press point, so a slow drag still passes the threshold.
            double distance = Math.hypot(mouseX - this.mouseDownX, deltaY);

            if (distance >= DRAG_THRESHOLD) {
                this.hasDragged = true;
            }

            if (this.hasDragged) {
                // Absolute position from the press, not a running sum of dragY steps.
                this.m_93410_(this.initialScrollAmount - deltaY);

                long now = System.currentTimeMillis();
                long dtMs = now - this.lastDragTime;
                // Sampling only after more than 5 ms avoids huge speeds from tiny time gaps.
                if (dtMs > 5L) {
                    double instV = (mouseY - this.lastDragY) / (dtMs / 1000.0);
                    // Weighs the new sample at 0.6 and the old value at 0.4; old 500 and sample
                    // 1000 give 800.
                    this.dragVelocity = this.dragVelocity * 0.4 + instV * 0.6;
                    this.lastDragY = mouseY;
                    this.lastDragTime = now;
                }
            }
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!this.m_5953_(mouseX, mouseY)) return false;
        // The wheel only adds speed and render moves the list. Delta 1 adds 350, which alone
        // travels about 350 / 8.5 ≈ 41 pixels before dying out.
        this.scrollVelocity += delta * 350.0;
        this.scrollVelocity = Math.max(-3000.0, Math.min(3000.0, this.scrollVelocity));
        return true;
    }

    /**
     * Scrollbar x sits 5 pixels left of getRight(); the press hit test and the drawing both use
     * it.
     */
    @Override protected int m_5756_() { return this.getRight() - 5; }
    @Override public int m_5759_() { return this.f_93388_ - 10; }
    @Override public void m_142291_(@NotNull NarrationElementOutput output) {}

    // ========== 抽象条目基类 ==========

    public static abstract class Entry extends AbstractSelectionList.Entry<Entry> {
        /**
         * Every layout, hit test and scrollbar sum reads this value.
         */
        public abstract int getHeight();
    }

    /**
     * An inner class, so it can read the list's bounds and entries.
     */
    public class SeparatorEntry extends Entry {
        public final Component title;
        public SeparatorEntry(Component title) { this.title = title; }
        @Override public int getHeight() { return 16; }
        @Override
        public void m_6311_(@NotNull GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (top + height < AbstractFilterableList.this.f_93390_ || top > AbstractFilterableList.this.f_93391_) return;
            guiGraphics.m_280509_(AbstractFilterableList.this.f_93393_ + 1, top, AbstractFilterableList.this.f_93392_ - 1, top + 16, 0xFF24252A);
            guiGraphics.m_280614_(AbstractFilterableList.this.f_93386_.f_91062_, title, AbstractFilterableList.this.f_93393_ + 6, top + 4, 0xFFFFCC00, false);
        }
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Scrolls so this heading's top is at scroll 0 of its own span, the sum of the heights
            // before it; after one heading and two items that is 44.
            if (button == 0) {
                // 计算该标题的滚动位置以使其顶部对齐
                int targetScroll = 0;
                for (Entry e : AbstractFilterableList.this.m_6702_()) {
                    if (e == this) break;
                    targetScroll += e.getHeight();
                }
                AbstractFilterableList.this.m_93410_(targetScroll);
                return true;
            }
            return false;
        }
    }

    /**
     * 可过滤列表中所有条目类型的抽象基类。
     * 处理通用的渲染、悬停检测和点击处理。
     */
    public abstract class AbstractItemEntry extends Entry {
        /**
         * Fixed row height used by every position sum.
         */
        @Override
        public int getHeight() { return 14; }

        /** 获取显示名称组件。 */
        public abstract Component getDisplayName();

        /** 此项目当前是否已选中。 */
        public abstract boolean isSelected();

        /** 此项目当前是否已收藏。 */
        public abstract boolean isFavorite();

        /** 文本颜色。 */
        public abstract int getTextColor();

        /** 切换此项目的收藏状态。 */
        public abstract void onToggleFavorite();

        /** 切换此项目的选中状态。 */
        public abstract void onToggleSelection();

        @Override
        public void m_6311_(@NotNull GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (top + height < AbstractFilterableList.this.f_93390_ || top > AbstractFilterableList.this.f_93391_) return;

            // The highlight is hidden during a drag so rows don't flicker while scrolling.
            if (hovered && !AbstractFilterableList.this.hasDragged) {
                guiGraphics.m_280509_(AbstractFilterableList.this.f_93393_ + 1, top, AbstractFilterableList.this.f_93392_ - 5, top + height, 0x22FFFFFF);
            }

            boolean isSelected = isSelected();
            boolean isFavorite = isFavorite();
            int color = getTextColor();

            // Minecraft § codes colour the marks: green filled box when selected, dark grey empty
            // box otherwise, and a gold star for favourites.
            String checkMark = isSelected ? "§a■ " : "§8□ ";
            String favMark = isFavorite ? "§6★ " : "";
            Component text = Component.m_237113_(favMark + checkMark).m_7220_(getDisplayName());

            // Push and pop enclose the translate and scale so they don't leak into later draws.
            guiGraphics.m_280168_().m_85836_();
            // Text is scaled to 0.85; (height − 7.65) / 2 shifts it down 3.175 pixels in a
            // 14-pixel row.
            guiGraphics.m_280168_().m_252880_(left + 3, top + (height - 7.65f) / 2f, 0);
            guiGraphics.m_280168_().m_85841_(0.85f, 0.85f, 1.0f);
            guiGraphics.m_280614_(AbstractFilterableList.this.f_93386_.f_91062_, text, 0, 0, color, false);
            guiGraphics.m_280168_().m_85849_();
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Toggling a favourite is followed by a full rebuildEntries; toggling a selection is
            // not.
            if (button == 1) {
                onToggleFavorite();
                rebuildEntries();
                return true;
            } else if (button == 0) {
                onToggleSelection();
                return true;
            }
            return false;
        }
    }
}
