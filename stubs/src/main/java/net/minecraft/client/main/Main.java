// Stand-in for Minecraft's client: loads the mods, starts a game on the in-process server, opens
// the Artificial Flower screen and shows it in a Swing window at GUI scale 2. The window paints the
// screen every frame, ticks the game 20 times a second and hands mouse and keys to the screen.
// Settings (system properties): mc.creative (false), mc.lapis and mc.quartz (64 each), mc.lang
// (en_us), fml.gameDir (the working directory).
package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import mezz.jei.gui.overlay.IngredientListOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.fml.ModLoader;

/**
 * Minecraft's Main parses launch options and runs a GLFW window with its own loop. This stub
 * instead paints the screen into a Swing panel at a fixed GUI scale, with a repaint timer and a
 * 20-per-second tick timer.
 */
public class Main extends JPanel {
    private static final int SCALE = 2;
    private final Minecraft minecraft;
    private double mouseX;
    private double mouseY;
    private int button = -1;

    public static void main(String[] args) {
        ModLoader.loadMods();
        Minecraft minecraft = Minecraft.m_91087_();
        IntegratedServer server = new IntegratedServer(minecraft, Boolean.getBoolean("mc.creative"),
                Integer.getInteger("mc.lapis", 64), Integer.getInteger("mc.quartz", 64));
        SwingUtilities.invokeLater(() -> {
            server.openArtificialFlower();
            JFrame frame = new JFrame("Minecraft 1.20.1 (stand-in)");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new Main(minecraft));
            frame.pack();
            frame.setVisible(true);
        });
    }

    private Main(Minecraft minecraft) {
        this.minecraft = minecraft;
        setPreferredSize(new Dimension(minecraft.guiWidth * SCALE, minecraft.guiHeight * SCALE));
        setFocusable(true);
        new Timer(16, e -> repaint()).start();
        new Timer(50, e -> minecraft.tick()).start();
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                move(e);
                button = e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0;
                if (screen() != null) screen().m_6375_(mouseX, mouseY, button);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                move(e);
                if (screen() != null) screen().m_6348_(mouseX, mouseY, button);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                double oldX = mouseX, oldY = mouseY;
                move(e);
                if (screen() != null) screen().m_7979_(mouseX, mouseY, button, mouseX - oldX, mouseY - oldY);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                move(e);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (screen() != null) screen().m_6050_(mouseX, mouseY, -e.getPreciseWheelRotation());
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // GLFW key codes: letters and digits are the same as Java's.
                int key = switch (e.getKeyCode()) {
                    case KeyEvent.VK_ESCAPE -> 256;
                    case KeyEvent.VK_ENTER -> 257;
                    case KeyEvent.VK_BACK_SPACE -> 259;
                    // Only these three keys are translated, so other Java codes that differ from
                    // GLFW's, such as the arrow keys, reach the screen unchanged.
                    default -> e.getKeyCode();
                };
                // Scan code and modifiers are always 0 here, unlike the GLFW values Minecraft
                // passes on.
                if (screen() != null) screen().m_7933_(key, 0, 0);
            }

            @Override
            public void keyTyped(KeyEvent e) {
                if (screen() != null && e.getKeyChar() >= ' ' && e.getKeyChar() != 127) screen().m_5534_(e.getKeyChar(), 0);
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                minecraft.guiWidth = Math.max(1, getWidth() / SCALE);
                minecraft.guiHeight = Math.max(1, getHeight() / SCALE);
                if (screen() != null) screen().init(minecraft, minecraft.guiWidth, minecraft.guiHeight);
            }
        });
    }

    private Screen screen() {
        return minecraft.f_91080_;
    }

    private void move(MouseEvent e) {
        mouseX = e.getX() / (double) SCALE;
        mouseY = e.getY() / (double) SCALE;
    }

    @Override
    protected void paintComponent(Graphics g) {
        BufferedImage image = new BufferedImage(minecraft.guiWidth * SCALE, minecraft.guiHeight * SCALE, BufferedImage.TYPE_INT_RGB);
        GuiGraphics graphics = new GuiGraphics(image, SCALE);
        Screen screen = screen();
        if (screen != null) {
            screen.m_88315_(graphics, (int) mouseX, (int) mouseY, 0);
            if (screen instanceof AbstractContainerScreen<?> container) IngredientListOverlay.INSTANCE.draw(graphics, container);
        } else {
            graphics.m_280056_(minecraft.f_91062_, "The screen is closed. Close the window to quit.", 8, 8, 0xFFFFFFFF, true);
        }
        graphics.drawDeferred();
        g.drawImage(image, 0, 0, null);
    }
}
