// Stand-in for Minecraft's Level (the world is not modelled; tooltips get null).
package net.minecraft.world.level;

public abstract class Level {
}
