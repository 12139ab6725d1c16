// Stand-in for Minecraft's I18n.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    /** exists */
    public static boolean m_118936_(String key) {
        return Language.getInstance().has(key);
    }
}
