// Stand-in for Minecraft's Rect2i.
package net.minecraft.client.renderer;

/**
 * Accessors are x() and width(), not Minecraft's getX() and getWidth().
 */
public record Rect2i(int x, int y, int width, int height) {
    public boolean intersects(int ox, int oy, int ow, int oh) {
        return ox < x + width && ox + ow > x && oy < y + height && oy + oh > y;
    }
}
