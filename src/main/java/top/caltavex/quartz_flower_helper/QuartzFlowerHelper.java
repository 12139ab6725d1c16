/*
 * Forge entry point whose constructor loads the saved JSON settings and copies them into the
 * auto-roll criteria as soon as the mod object is built.
 */
package top.caltavex.quartz_flower_helper;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;

@Mod(QuartzFlowerHelper.MODID)
public class QuartzFlowerHelper {
    public static final String MODID = "quartz_flower_helper";

    public QuartzFlowerHelper(FMLJavaModLoadingContext context) {
        AutoRollConfig.load();
    }
}
