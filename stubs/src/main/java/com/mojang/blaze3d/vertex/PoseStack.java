// Stand-in for Minecraft's PoseStack: a stack of 2D transforms (z is dropped by the Java2D renderer).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new AffineTransform());
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(new AffineTransform(stack.peek()));
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    public AffineTransform last() {
        return stack.peek();
    }
}
