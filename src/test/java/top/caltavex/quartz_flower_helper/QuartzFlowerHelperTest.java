/*
 * Writes a config file by hand, lets the mod loader build the mod, and checks that the saved
 * targets and percent range reach the shared auto-roll criteria. Loading the config is therefore
 * part of constructing the mod.
 */
package top.caltavex.quartz_flower_helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.config.TargetCriteria;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

class QuartzFlowerHelperTest {
    @Test
    void theHostConstructsTheModWhichLoadsTheSavedConfigIntoTheCriteria() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // Percents are written as 5.0 and 20.0 and are expected back as 5 and 20.
        Files.writeString(TestGame.CONFIG, "{\"selectedAttributes\": [\"minecraft:generic.luck\"],"
                + " \"selectedProvideEffects\": [\"minecraft:speed\"], \"minAttrPercent\": 5.0, \"maxAttrPercent\": 20.0}");
        // Runs mod construction with this file already in place, before any screen is opened.
        ModLoader.loadMods();
        TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();
        assertEquals(Set.of(new ResourceLocation("minecraft:generic.luck")), criteria.getSelectedAttributes());
        assertEquals(Set.of(new ResourceLocation("minecraft:speed")), criteria.getSelectedProvideEffects());
        assertEquals(5, criteria.getMinAttrPercent());
        assertEquals(20, criteria.getMaxAttrPercent());
    }
}
