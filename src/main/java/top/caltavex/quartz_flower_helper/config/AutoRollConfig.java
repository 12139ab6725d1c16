/*
 * Persists the helper's filter choices, favourites and UI flags as pretty-printed JSON in the
 * Forge config directory, and keeps one shared instance. load replaces that instance from the file
 * and then pushes its selections and percent bounds into the TargetCriteria held by
 * AutoRollManager. save does the reverse: it pulls the live criteria back into the instance before
 * writing. Selections are stored as strings here, while the criteria hold ResourceLocation values.
 * Both entry points are synchronized on the class.
 */
package top.caltavex.quartz_flower_helper.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

/**
 * 配置持久化类。
 * 负责在配置目录下读写 JSON 配置文件，保存用户的筛选条件、收藏夹以及 UI 状态。
 */
public class AutoRollConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so every save overwrites this same file.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("quartz_flower_helper.json");

    // 核心筛选参数
    public Set<String> selectedAttributes = new HashSet<>();
    public Set<String> selectedProvideEffects = new HashSet<>();
    public Set<String> selectedImmuneEffects = new HashSet<>();
    public double minAttrPercent = 0.0;
    public double maxAttrPercent = 0.0;
    
    // UI 与 高级功能
    public Set<String> selectedMods = new HashSet<>();
    public int provideEffectFilterType = 0;
    public int immuneEffectFilterType = 0;
    
    // 收藏夹数据
    public Set<String> favoriteAttributes = new HashSet<>();
    public Set<String> favoriteProvideEffects = new HashSet<>();
    public Set<String> favoriteImmuneEffects = new HashSet<>();
    
    // 界面状态
    public boolean showHelp = true;

    /**
     * Null until the first load; after that it is only ever replaced with a non-null object.
     */
    private static AutoRollConfig INSTANCE = null;

    /**
     * QuartzFlowerHelper's constructor already calls load, so this branch runs only if getInstance
     * is reached before that.
     */
    public static AutoRollConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public static synchronized void load() {
        // A default instance is made first so applyToCriteria has something to read when the file
        // is absent, unreadable or empty; on a reload the existing instance is kept.
        if (INSTANCE == null) INSTANCE = new AutoRollConfig();
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // Gson returns null for an empty file, which falls through to applying the current
                // instance.
                AutoRollConfig loaded = GSON.fromJson(reader, AutoRollConfig.class);
                if (loaded != null) {
                    // 确保空集合不为 null
                    if (loaded.selectedAttributes == null) loaded.selectedAttributes = new HashSet<>();
                    if (loaded.selectedProvideEffects == null) loaded.selectedProvideEffects = new HashSet<>();
                    if (loaded.selectedImmuneEffects == null) loaded.selectedImmuneEffects = new HashSet<>();
                    if (loaded.selectedMods == null) loaded.selectedMods = new HashSet<>();
                    if (loaded.favoriteAttributes == null) loaded.favoriteAttributes = new HashSet<>();
                    if (loaded.favoriteProvideEffects == null) loaded.favoriteProvideEffects = new HashSet<>();
                    if (loaded.favoriteImmuneEffects == null) loaded.favoriteImmuneEffects = new HashSet<>();
                    // The loaded object replaces the instance outright, so a reference taken
                    // earlier from getInstance no longer points at the live settings.
                    INSTANCE = loaded;
                    applyToCriteria();
                    return;
                }
            } catch (Exception e) {
                LOGGER.error("魔法石英花助手配置加载失败!", e);
            }
        }
        applyToCriteria();
    }

    /**
     * Errors are logged, not thrown. If no load has run yet, updateFromCriteria fails on the null
     * instance, the catch logs it, and nothing is written.
     */
    public static synchronized void save() {
        try {
            // Done first so the file reflects edits made directly on the live TargetCriteria since
            // the last load.
            updateFromCriteria();
            // The config directory must exist before the writer opens, or newBufferedWriter fails.
            if (CONFIG_PATH.getParent() != null && !Files.exists(CONFIG_PATH.getParent())) {
                Files.createDirectories(CONFIG_PATH.getParent());
            }
            // newBufferedWriter truncates an existing file, so the whole config is rewritten on
            // each save.
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (Exception e) {
            LOGGER.error("魔法石英花助手配置保存失败!", e);
        }
    }

    /**
     * Each criteria set is cleared before refilling so selections from an earlier load do not
     * linger. For example, a saved ["minecraft:speed"] leaves that set holding exactly one
     * ResourceLocation. Only the three selection sets and the two percent bounds cross over; mods,
     * filter types, favourites and showHelp stay in this object only.
     */
    private static void applyToCriteria() {
        TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();
        criteria.getSelectedAttributes().clear();
        for (String s : INSTANCE.selectedAttributes) {
            // Entries for which this returns null are skipped rather than added.
            ResourceLocation id = ResourceLocation.m_135820_(s);
            if (id != null) criteria.getSelectedAttributes().add(id);
        }
        criteria.getSelectedProvideEffects().clear();
        for (String s : INSTANCE.selectedProvideEffects) {
            ResourceLocation id = ResourceLocation.m_135820_(s);
            if (id != null) criteria.getSelectedProvideEffects().add(id);
        }
        criteria.getSelectedImmuneEffects().clear();
        for (String s : INSTANCE.selectedImmuneEffects) {
            ResourceLocation id = ResourceLocation.m_135820_(s);
            if (id != null) criteria.getSelectedImmuneEffects().add(id);
        }
        // The bounds are copied as stored, with no ordering check between min and max.
        criteria.setMinAttrPercent(INSTANCE.minAttrPercent);
        criteria.setMaxAttrPercent(INSTANCE.maxAttrPercent);
    }

    /**
     * Mirror of applyToCriteria. Each string set is cleared and refilled from the criteria IDs'
     * toString form, namespace:path, so a saved file reads back into the same identifiers.
     */
    private static void updateFromCriteria() {
        TargetCriteria criteria = AutoRollManager.INSTANCE.getCriteria();
        INSTANCE.selectedAttributes.clear();
        for (ResourceLocation id : criteria.getSelectedAttributes()) INSTANCE.selectedAttributes.add(id.toString());
        INSTANCE.selectedProvideEffects.clear();
        for (ResourceLocation id : criteria.getSelectedProvideEffects()) INSTANCE.selectedProvideEffects.add(id.toString());
        INSTANCE.selectedImmuneEffects.clear();
        for (ResourceLocation id : criteria.getSelectedImmuneEffects()) INSTANCE.selectedImmuneEffects.add(id.toString());
        INSTANCE.minAttrPercent = criteria.getMinAttrPercent();
        INSTANCE.maxAttrPercent = criteria.getMaxAttrPercent();
    }
}
