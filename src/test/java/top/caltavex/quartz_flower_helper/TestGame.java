package top.caltavex.quartz_flower_helper;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;
import top.caltavex.quartz_flower_helper.gui.AbstractConfigPanel;
import top.caltavex.quartz_flower_helper.gui.ArtificialFlowerScreenExtension;
import top.caltavex.quartz_flower_helper.gui.FlowerNotificationManager;

/** Starts the stand-in game as its client does, and drives the flower screen through its input methods. */
public final class TestGame {
    public static final Minecraft MC = Minecraft.m_91087_();
    public static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("quartz_flower_helper.json");
    public static IntegratedServer server;
    public static ArtificialFlowerScreen screen;
    /** The last frame drawn. */
    public static BufferedImage image;

    private TestGame() {
    }

    /** Forgets the config read, as a restart does. */
    public static void restartConfig() throws ReflectiveOperationException {
        Field instance = AutoRollConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Loads the mods, starts a game without a saved config (nor toasts, nor auto-roll) and opens the flower screen. */
    public static ArtificialFlowerScreen open(boolean creative, int lapis, int quartz) {
        try {
            Files.deleteIfExists(CONFIG);
            restartConfig();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ModLoader.loadMods();
        AutoRollConfig.load();
        AutoRollManager.INSTANCE.stopAll();
        FlowerNotificationManager.clear();
        server = new IntegratedServer(MC, creative, lapis, quartz);
        server.openArtificialFlower();
        screen = (ArtificialFlowerScreen) MC.f_91080_;
        return screen;
    }

    /** Opens a config panel by a click on the screen's attribute (or effect) label. */
    public static void openPanel(boolean effects) {
        click(screen.getGuiLeft() + (effects ? 102 : 12), screen.getGuiTop() + 8, 0);
    }

    public static ArtificialFlowerScreenExtension ext() {
        return (ArtificialFlowerScreenExtension) screen;
    }

    /** One frame of the screen at GUI scale 1, with the mouse at the point. */
    public static GuiGraphics render(double mouseX, double mouseY) {
        image = new BufferedImage(MC.guiWidth, MC.guiHeight, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, 1);
        screen.m_88315_(graphics, (int) mouseX, (int) mouseY, 0);
        return graphics;
    }

    /** Press and release. */
    public static void click(double x, double y, int button) {
        screen.m_6375_(x, y, button);
        screen.m_6348_(x, y, button);
    }

    /** Replaces the text of the panel's search box, as typed. */
    public static void search(AbstractConfigPanel panel, String text) {
        click(panel.getX() + 12, panel.getY() + 45, 0);
        for (int i = 0; i < 32; i++) screen.m_7933_(259, 0, 0);
        type(text);
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) screen.m_5534_(c, 0);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) MC.tick();
    }

    public static String config() {
        try {
            return Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A drawn string without its § codes and the marks in front of list rows (★ ■ □ ◆). */
    public static String label(GuiGraphics.Text text) {
        return ChatFormatting.stripFormatting(text.text()).replaceAll("^[★■□◆ ]+", "");
    }

    /** The labels drawn in the frame, in drawing order. */
    public static List<String> labels(GuiGraphics graphics) {
        return graphics.texts.stream().map(TestGame::label).toList();
    }

    private static boolean isRow(GuiGraphics.Text text) {
        return text.text().contains("□ ") || text.text().contains("■ ");
    }

    /** The list rows drawn in the frame (the strings with a check box), in order. */
    public static List<String> rows(GuiGraphics graphics) {
        return graphics.texts.stream().filter(TestGame::isRow).map(TestGame::label).toList();
    }

    /** Where the label (or the list row) was drawn last, that is on top. */
    public static GuiGraphics.Text find(GuiGraphics graphics, String label, boolean row) {
        return graphics.texts.stream().filter(t -> label(t).equals(label) && (!row || isRow(t))).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError(label + " not drawn in " + labels(graphics)));
    }

    /** Renders a frame and clicks on the label. */
    public static void clickLabel(String label, int button) {
        GuiGraphics.Text text = find(render(0, 0), label, false);
        click(text.x() + 2, text.y() + 3, button);
    }

    /** Renders a frame and clicks on the list row. */
    public static void clickRow(String label, int button) {
        GuiGraphics.Text text = find(render(0, 0), label, true);
        click(text.x() + 2, text.y() + 3, button);
    }
}
