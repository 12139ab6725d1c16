// Stand-in for Minecraft's client: the current screen, the player, the connection and the ticks.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** screen */
    public Screen f_91080_;
    /** player */
    public LocalPlayer f_91074_;
    /** gameMode */
    public MultiPlayerGameMode f_91072_;
    /** font */
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    private ClientPacketListener connection;
    /** The GUI size: the window's size at GUI scale 2. */
    public int guiWidth = 512;
    public int guiHeight = 320;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getConnection */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** Joins the game: the player, its connection to the in-process server, and its game mode. */
    public void join(LocalPlayer player, ClientPacketListener connection) {
        this.f_91074_ = player;
        this.connection = connection;
        this.f_91072_ = new MultiPlayerGameMode(connection);
    }

    /** Replaces the screen: the old one is removed, the new one laid out for the GUI size. */
    public void setScreen(Screen screen) {
        if (f_91080_ != null) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** One client tick: packets that arrived since the last tick, then the screen's tick. */
    public void tick() {
        if (connection != null) connection.tick();
        if (f_91080_ != null) f_91080_.tick();
    }
}
