// Stand-in for Forge's FMLLoader: finds every META-INF/mods.toml on the class path.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class FMLLoader {
    private static LoadingModList loadingModList;

    /**
     * On the first call this scans the class path for mods.toml files, where Forge fills the list
     * from its mod discovery.
     */
    public static synchronized LoadingModList getLoadingModList() {
        if (loadingModList == null) {
            Map<String, ModFileInfo> files = new LinkedHashMap<>();
            try {
                for (URL url : Collections.list(FMLLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                    ModFileInfo file = new ModFileInfo(url);
                    for (IModInfo mod : file.mods) files.put(mod.getModId(), file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            loadingModList = new LoadingModList(files);
        }
        return loadingModList;
    }
}
