// Stand-in for Minecraft's client language: reads assets/<mod id>/lang/<lang>.json from the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;

/**
 * Lang files are read per mod id from the class path, not through resource packs as in Minecraft.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /** The language named by the setting mc.lang (default en_us), over en_us for missing keys. */
    public static synchronized Language getInstance() {
        if (instance == null) reload();
        return instance;
    }

    public static synchronized void reload() {
        Language language = new Language();
        language.load("en_us");
        String selected = System.getProperty("mc.lang", "en_us");
        if (!selected.equals("en_us")) language.load(selected);
        instance = language;
    }

    private void load(String lang) {
        for (String namespace : ModList.get().modIds()) {
            try {
                Enumeration<URL> files = Language.class.getClassLoader()
                        .getResources("assets/" + namespace + "/lang/" + lang + ".json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                // Minecraft logs an unreadable file and goes on; this stub throws.
                throw new IllegalStateException("Cannot read " + lang + " for " + namespace, e);
            }
        }
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }
}
