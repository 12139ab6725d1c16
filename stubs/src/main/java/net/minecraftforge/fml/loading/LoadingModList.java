// Stand-in for Forge's LoadingModList: every mod file on the class path, by mod id.
package net.minecraftforge.fml.loading;

import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class LoadingModList {
    private final Map<String, ModFileInfo> files;

    LoadingModList(Map<String, ModFileInfo> files) {
        this.files = files;
    }

    /** The file that holds the mod, or null when it is not loaded. */
    public ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }

    public Map<String, ModFileInfo> getFiles() {
        return files;
    }
}
