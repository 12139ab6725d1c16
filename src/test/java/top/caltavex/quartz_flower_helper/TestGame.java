package top.caltavex.quartz_flower_helper;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import top.caltavex.quartz_flower_helper.gui.ArtificialFlowerScreenExtension;

/** Starts the stand-in game as its client does, and drives the flower screen through its input methods. */
public final class TestGame {
    public static final Minecraft MC = Minecraft.m_91087_();
    public static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("quartz_flower_helper.json");
    public static IntegratedServer server;
    public static ArtificialFlowerScreen screen;

    private TestGame() {
    }

    /** Without a saved config: loads the mods, starts a game and opens the flower screen. */
    public static ArtificialFlowerScreen open(boolean creative, int lapis, int quartz) {
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoader.loadMods();
        server = new IntegratedServer(MC, creative, lapis, quartz);
        server.openArtificialFlower();
        screen = (ArtificialFlowerScreen) MC.f_91080_;
        return screen;
    }

    public static ArtificialFlowerScreenExtension ext() {
        return (ArtificialFlowerScreenExtension) screen;
    }

    /** One frame of the screen at GUI scale 1, with the mouse at the point. */
    public static GuiGraphics render(double mouseX, double mouseY) {
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(MC.guiWidth, MC.guiHeight, BufferedImage.TYPE_INT_ARGB), 1);
        screen.m_88315_(graphics, (int) mouseX, (int) mouseY, 0);
        return graphics;
    }

    /** Press and release. */
    public static void click(double x, double y, int button) {
        screen.m_6375_(x, y, button);
        screen.m_6348_(x, y, button);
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
}
