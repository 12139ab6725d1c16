/*
 * Thin wrapper over JECharacters' Match.contains, so that class is resolved only when this method
 * runs.
 */
package top.caltavex.quartz_flower_helper.compat;

public class JecHelper {
    
    public static boolean contains(String text, String query) {

        return me.towdium.jecharacters.utils.Match.contains(text, query);
    }
}
