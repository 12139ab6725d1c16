// Stand-in for Forge's ModFileInfo: a jar or folder on the class path with a META-INF/mods.toml,
// and the [[mods]] entries read from it (modId and displayName).
package net.minecraftforge.fml.loading.moddiscovery;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModFileInfo {
    private static final Pattern ENTRY = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");
    /** The mods.toml's URL: the mod file is what lies around it. */
    public final URL modsToml;
    public final List<IModInfo> mods = new ArrayList<>();

    public ModFileInfo(URL modsToml) throws IOException {
        this.modsToml = modsToml;
        String text;
        try (InputStream in = modsToml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String[]> entries = new ArrayList<>();
        String[] entry = null;
        for (String line : text.split("\\R")) {
            if (line.trim().startsWith("[")) {
                entry = line.trim().equals("[[mods]]") ? new String[2] : null;
                if (entry != null) entries.add(entry);
                continue;
            }
            Matcher m = ENTRY.matcher(line);
            if (entry != null && m.find()) {
                if (m.group(1).equals("modId")) entry[0] = m.group(2);
                if (m.group(1).equals("displayName")) entry[1] = m.group(2);
            }
        }
        for (String[] e : entries) mods.add(new Info(e[0], e[1] != null ? e[1] : e[0]));
    }

    private record Info(String getModId, String getDisplayName) implements IModInfo {
    }
}
