// Stand-in for Forge's ModList: the loaded mods, by id.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static ModList instance;
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    /**
     * On the first call this builds the list from the mods.toml files, where Forge returns the
     * list its loader filled.
     */
    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
            for (ModFileInfo file : FMLLoader.getLoadingModList().getFiles().values()) {
                for (IModInfo mod : file.mods) instance.containers.put(mod.getModId(), new ModContainer(mod));
            }
        }
        return instance;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public Set<String> modIds() {
        return containers.keySet();
    }
}
