/*
 * Round-trips the JSON config through AutoRollConfig.save and load. Selections and the percent
 * range must land back in the shared criteria, and the panel settings must come back on the config
 * instance. TestGame.restartConfig clears the cached instance, so each load reads the file as a
 * fresh start would. A missing, empty or malformed file, and bad entries, fall back to defaults.
 */
package top.caltavex.quartz_flower_helper.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.caltavex.quartz_flower_helper.TestGame;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

class AutoRollConfigTest {
    /**
     * This is the same criteria object the manager holds, so load is seen writing straight into
     * it.
     */
    private final TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();

    /** Each test starts as a first start without a config file. */
    @BeforeEach
    void firstStart() throws Exception {
        // Deleting the file and dropping the cached instance before load resets the criteria and
        // settings to defaults for each test.
        Files.deleteIfExists(TestGame.CONFIG);
        TestGame.restartConfig();
        AutoRollConfig.load();
    }

    @Test
    void savedSelectionsAndSettingsComeBackIntoTheCriteria() throws Exception {
        ResourceLocation luck = new ResourceLocation("minecraft:generic.luck");
        criteria.getSelectedAttributes().add(luck);
        criteria.getSelectedImmuneEffects().add(new ResourceLocation("minecraft:poison"));
        criteria.setMinAttrPercent(10);
        criteria.setMaxAttrPercent(25);
        // Favourites, the filter type and the help flag live on the config instance rather than in
        // the criteria, and the one save call writes all of them.
        AutoRollConfig.getInstance().favoriteProvideEffects.add("minecraft:speed");
        AutoRollConfig.getInstance().immuneEffectFilterType = 2;
        AutoRollConfig.getInstance().showHelp = false;
        AutoRollConfig.save();

        // Dropping the instance and dirtying the criteria proves that the values checked below
        // come from the file, not from memory.
        TestGame.restartConfig();
        criteria.getSelectedAttributes().clear();
        criteria.setMaxAttrPercent(0);
        AutoRollConfig.load();

        assertEquals(java.util.Set.of(luck), criteria.getSelectedAttributes());
        assertTrue(criteria.getSelectedImmuneEffects().contains(new ResourceLocation("minecraft:poison")));
        assertEquals(10, criteria.getMinAttrPercent());
        assertEquals(25, criteria.getMaxAttrPercent());
        assertTrue(AutoRollConfig.getInstance().favoriteProvideEffects.contains("minecraft:speed"));
        assertEquals(2, AutoRollConfig.getInstance().immuneEffectFilterType);
        assertFalse(AutoRollConfig.getInstance().showHelp);
    }

    @Test
    void aMissingEmptyOrBrokenFileLeavesTheDefaults() throws Exception {
        // null writes no file, so the first pass loads with the file deleted by firstStart; the
        // other two passes write an empty file and a broken one.
        for (String content : new String[] {null, "", "{ not json"}) {
            if (content != null) {
                Files.createDirectories(TestGame.CONFIG.getParent());
                Files.writeString(TestGame.CONFIG, content);
            }
            // The criteria are dirtied before every load, since each kind of file must reset them
            // rather than leave them as they were.
            criteria.getSelectedAttributes().add(new ResourceLocation("minecraft:generic.armor"));
            criteria.setMaxAttrPercent(30);
            TestGame.restartConfig();
            AutoRollConfig.load();
            assertTrue(criteria.getSelectedAttributes().isEmpty(), "content " + content);
            assertEquals(0, criteria.getMaxAttrPercent());
            assertTrue(AutoRollConfig.getInstance().showHelp);
        }
    }

    @Test
    void loadingSkipsBadIdsAndTakesAbsentOrNullKeysAsEmpty() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // "Not An Id!" is not a valid id and is dropped while the luck id is kept.
        // favoriteAttributes is null and selectedMods is absent, and both load as empty.
        Files.writeString(TestGame.CONFIG, "{\"selectedAttributes\": [\"minecraft:generic.luck\", \"Not An Id!\"], \"favoriteAttributes\": null}");
        TestGame.restartConfig();
        AutoRollConfig.load();
        assertEquals(java.util.Set.of(new ResourceLocation("minecraft:generic.luck")), criteria.getSelectedAttributes());
        assertTrue(AutoRollConfig.getInstance().favoriteAttributes.isEmpty());
        assertTrue(AutoRollConfig.getInstance().selectedMods.isEmpty());
    }
}
