/*
 * Keeps a short shared list of messages and draws them as stacked cards just below a GUI panel.
 * Callers add messages through notify or the per-type shortcuts. If a listed message already has
 * the same text, that entry gets a new time and type instead of a second card, and the list keeps
 * at most three entries, dropping the earliest added. render is called each frame: it removes
 * entries older than DURATION_MS, then draws the rest top to bottom with fade-in and fade-out. The
 * static list is only touched inside synchronized static methods, so adding a message and drawing
 * a frame never run at the same time.
 */
package top.caltavex.quartz_flower_helper.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 界面下方的通知卡片管理器
 */
public class FlowerNotificationManager {
    
    // 通知类型枚举
    public enum NotificationType {
        /**
         * Border values are plain RGB with no alpha byte; render masks them to 24 bits and puts
         * the card's fade alpha on top.
         */
        INFO(0x2196F3, 0xFF64B5F6),    // 蓝色
        SUCCESS(0x4CAF50, 0xFF81C784), // 绿色
        WARNING(0xFFA000, 0xFFFFB74D), // 橙色
        ERROR(0xE53935, 0xFFE57373);   // 红色
        
        public final int borderColor;
        public final int textColor;
        
        NotificationType(int borderColor, int textColor) {
            this.borderColor = borderColor;
            this.textColor = textColor;
        }
    }

    private static class NotificationItem {
        final Component message;
        /**
         * Not final because notify refreshes type and timestamp in place when a message with the
         * same text arrives again.
         */
        NotificationType type;
        long timestamp;

        NotificationItem(Component message, NotificationType type, long timestamp) {
            this.message = message;
            this.type = type;
            this.timestamp = timestamp;
        }
    }

    /**
     * List order is drawing order, top card first; index 0 is the earliest added entry, and a
     * refresh does not move an entry.
     */
    private static final List<NotificationItem> notifications = new ArrayList<>();
    /**
     * Total lifetime of a card; the last FADE_MS of it is the fade-out, so a card starts fading at
     * 3200 ms and is removed after 3800 ms.
     */
    private static final long DURATION_MS = 3800L;
    private static final long FADE_MS = 600L;

    public static synchronized void notify(Component message, NotificationType type) {
        long now = System.currentTimeMillis();
        // 如果已有同样文本的消息，刷新它的时间和类型而不新增
        for (NotificationItem item : notifications) {
            // Matching uses the plain string, so two components that differ only in style count as
            // the same message, and the first one is kept.
            if (item.message.getString().equals(message.getString())) {
                item.timestamp = now;
                item.type = type;
                return;
            }
        }
        notifications.add(new NotificationItem(message, type, now));
        
        // 限制最大并发通知数量
        while (notifications.size() > 3) {
            notifications.remove(0);
        }
    }

    public static void info(Component message) { notify(message, NotificationType.INFO); }
    public static void success(Component message) { notify(message, NotificationType.SUCCESS); }
    public static void warning(Component message) { notify(message, NotificationType.WARNING); }
    public static void error(Component message) { notify(message, NotificationType.ERROR); }

    public static void notify(Component message) {
        notify(message, NotificationType.INFO);
    }

    public static synchronized void clear() {
        notifications.clear();
    }

    /**
     * 在主界面正下方渲染
     */
    public static synchronized void render(GuiGraphics graphics, Font font, int leftPos, int topPos, int imageWidth, int imageHeight, int screenWidth, int screenHeight) {
        long now = System.currentTimeMillis();
        
        // 清理过期的消息
        notifications.removeIf(item -> (now - item.timestamp) > DURATION_MS);
        if (notifications.isEmpty()) return;

        graphics.m_280168_().m_85836_(); // push pose
        // 提升 450 的绘制层级
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 450.0F);

        // 渲染起始高度：主界面正下方，往下延伸
        int currentY = topPos + imageHeight + 4;

        for (NotificationItem item : notifications) {
            long elapsed = now - item.timestamp;
            float alpha = 1.0F;
            
            // 动效计算：淡入淡出
            if (elapsed > DURATION_MS - FADE_MS) {
                // Fade-out is linear: at 3500 ms elapsed, alpha is (3800 - 3500) / 600 = 0.5. The
                // fade-in branch gives 0.25 at 50 ms.
                alpha = (DURATION_MS - elapsed) / (float) FADE_MS;
            } else if (elapsed < 200L) {
                alpha = elapsed / 200.0F;
            }
            
            alpha = Math.max(0.0F, Math.min(1.0F, alpha));
            int alphaInt = (int)(alpha * 255.0F);
            // A nearly invisible card is skipped without advancing currentY, so the cards below it
            // move up into its slot.
            if (alphaInt <= 4) continue;

            int textW = font.m_92852_(item.message);
            int baseBorderColor = item.type != null ? item.type.borderColor : 0x555560; // 默认灰色
            
            float scale = 0.9f;
            int scaledTextW = (int) (textW * scale); // 压缩后的真实文字宽度
            
            // 主界面正下方，严格居中对齐
            // 添加左右安全边距，保证不窄于主界面, 并且不超出屏幕
            int cardW = Math.max(imageWidth, scaledTextW + 16);
            if (cardW > screenWidth - 16) cardW = screenWidth - 16;
            
            int cardX = leftPos + (imageWidth - cardW) / 2; // 正下方居中
            int cardH = 15; // 压缩的高度

            // 深色底色 (带透明度)
            int bg = (Math.min(235, (int)(alpha * 235.0F)) << 24) | 0x141418;
            
            int border = (alphaInt << 24) | (baseBorderColor & 0xFFFFFF);

            graphics.m_280509_(cardX, currentY, cardX + cardW, currentY + cardH, bg);
            graphics.m_280637_(cardX, currentY, cardW, cardH, border);

            // 压缩文字：缩小 10% 显示
            graphics.m_280168_().m_85836_();
            
            // 计算缩小后文字在卡片内的居中位置
            int textX = cardX + (cardW - scaledTextW) / 2;
            // Text height is taken as 8 px scaled to 7, so textY sits (15 - 7) / 2 = 4 px below
            // the card's top.
            int textY = currentY + (cardH - (int)(8 * scale)) / 2;
            
            graphics.m_280168_().m_252880_(textX, textY, 0.0F); // 平移到起始点
            // The scale is applied after the translate, so the text origin stays at textX,textY
            // and only the glyphs shrink; the text is then drawn at 0,0.
            graphics.m_280168_().m_85841_(scale, scale, 1.0F);
            
            int textColor = (alphaInt << 24) | 0xFFFFFF;
            graphics.m_280614_(font, item.message, 0, 0, textColor, false);
            
            // The inner push and pop are balanced, so each card starts again from the z-raised
            // pose set before the loop.
            graphics.m_280168_().m_85849_(); // pop scale

            // 向下堆叠排列，间距 +2
            currentY += cardH + 2;
        }

        graphics.m_280168_().m_85849_(); // pop pose
    }
}
