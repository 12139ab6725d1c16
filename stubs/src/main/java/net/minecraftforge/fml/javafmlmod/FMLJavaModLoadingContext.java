// Stand-in for Forge's FMLJavaModLoadingContext, handed to a mod's constructor (no event bus is modelled).
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
