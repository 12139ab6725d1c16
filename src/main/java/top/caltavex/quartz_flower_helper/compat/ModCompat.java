/*
 * Reports whether other mods are present by asking Forge's loading mod list; the JECharacters
 * answer is computed once and then cached.
 */
package top.caltavex.quartz_flower_helper.compat;

import net.minecraftforge.fml.loading.FMLLoader;

public class ModCompat {
    /**
     * Boxed so that null means not yet checked; the first call to isJecharactersLoaded fills it,
     * and later calls reuse it.
     */
    private static Boolean jecharacters = null;
    
    public static boolean isJecharactersLoaded() {
        if (jecharacters == null) {
            jecharacters = isModLoaded("jecharacters");
        }
        return jecharacters;
    }
    
    public static boolean isModLoaded(String modId) {
        return FMLLoader.getLoadingModList().getModFileById(modId) != null;
    }
}
