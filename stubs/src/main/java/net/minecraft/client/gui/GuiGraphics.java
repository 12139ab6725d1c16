// Stand-in for Minecraft's GuiGraphics: draws into a BufferedImage with Java2D.
// It also keeps the strings and tooltips drawn in the frame, so a test can read what a screen showed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class GuiGraphics {
    private final Graphics2D g;
    private final AffineTransform base;
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<Runnable> deferredTooltips = new ArrayList<>();
    /** Every string drawn in this frame, where it was drawn on the screen. */
    public final List<Text> texts = new ArrayList<>();
    /** The lines of every tooltip drawn in this frame. */
    public final List<List<String>> tooltips = new ArrayList<>();

    /** Draws into the image, which is the GUI size times the scale. */
    public GuiGraphics(BufferedImage image, int scale) {
        this.g = image.createGraphics();
        this.g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        this.base = AffineTransform.getScaleInstance(scale, scale);
        this.width = image.getWidth() / scale;
        this.height = image.getHeight() / scale;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** flush: nothing is batched here. */
    public void m_280262_() {
    }

    private void transform() {
        g.setTransform(base);
        g.transform(pose.last());
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        transform();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** renderOutline: a one pixel frame inside the box. */
    public void m_280637_(int x, int y, int w, int h, int color) {
        m_280509_(x, y, x + w, y + 1, color);
        m_280509_(x, y + h - 1, x + w, y + h, color);
        m_280509_(x, y + 1, x + 1, y + h - 1, color);
        m_280509_(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /** enableScissor, in GUI coordinates (the pose does not move it) */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        g.setTransform(base);
        g.setClip(r);
    }

    /** disableScissor */
    public void m_280618_() {
        scissors.pop();
        g.setTransform(base);
        g.setClip(scissors.peek());
    }

    /** drawString for plain text with § codes */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280614_(font, Component.m_237113_(text), x, y, color, shadow);
    }

    /** drawString for a component: its colours, then § codes inside its text */
    public int m_280614_(Font font, FormattedText text, int x, int y, int color, boolean shadow) {
        // As in Minecraft, a colour with (almost) no alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        Point2D at = pose.last().transform(new Point2D.Float(x, y), null);
        texts.add(new Text(text.getString(), (int) at.getX(), (int) at.getY()));
        transform();
        g.setFont(font.awt);
        float[] cx = {x};
        text.visit((run, runColor) -> {
            int own = runColor != null ? runColor : argb & 0xFFFFFF;
            int rgb = own;
            String[] pieces = run.split("§", -1);
            for (int i = 0; i < pieces.length; i++) {
                String piece = pieces[i];
                if (i > 0 && !piece.isEmpty()) {
                    ChatFormatting f = ChatFormatting.getByCode(piece.charAt(0));
                    if (f == ChatFormatting.RESET) rgb = own;
                    else if (f != null && f.isColor()) rgb = f.color;
                    piece = piece.substring(1);
                }
                if (piece.isEmpty()) continue;
                int c = (argb & 0xFF000000) | rgb;
                if (shadow) {
                    g.setColor(new Color((c & 0xFF000000) | ((c & 0xFCFCFC) >> 2), true));
                    g.drawString(piece, cx[0] + 1, y + 8);
                }
                g.setColor(new Color(c, true));
                g.drawString(piece, cx[0], y + 7);
                cx[0] += font.m_92895_(piece);
            }
        }, null);
        return (int) cx[0];
    }

    /** renderTooltip with one line */
    public void m_280557_(Font font, Component line, int x, int y) {
        m_280666_(font, List.of(line), x, y);
    }

    /**
     * renderComponentTooltip: a dark box of lines beside the mouse. It is drawn when the frame ends
     * (drawDeferred), above everything else, as Minecraft's tooltip layer is.
     */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltips.add(lines.stream().map(Component::getString).toList());
        AffineTransform at = new AffineTransform(pose.last());
        deferredTooltips.add(() -> {
            int w = 0;
            for (Component line : lines) w = Math.max(w, font.m_92852_(line));
            int h = lines.size() == 1 ? 8 : 10 * lines.size();
            int x = mouseX + 12;
            if (x + w > width) x = Math.max(4, mouseX - 16 - w);
            int y = Math.max(4, Math.min(mouseY - 12, height - h - 4));
            pose.m_85836_();
            pose.last().setTransform(at);
            m_280509_(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
            m_280637_(x - 3, y - 3, w + 6, h + 6, 0x505000FF);
            for (int i = 0; i < lines.size(); i++) {
                m_280614_(font, lines.get(i), x, y + i * 10 + (i > 0 ? 2 : 0), 0xFFFFFFFF, true);
            }
            pose.m_85849_();
        });
    }

    /** Draws the tooltips of this frame; the window calls it once the frame is drawn. */
    public void drawDeferred() {
        g.setTransform(base);
        g.setClip(null);
        deferredTooltips.forEach(Runnable::run);
        deferredTooltips.clear();
    }

    public record Text(String text, int x, int y) {
    }
}
