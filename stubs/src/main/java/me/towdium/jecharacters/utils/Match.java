// Stand-in for JECharacters' Match: a query matches a text when it spells a run of the text's
// characters, each Han character by its toneless pinyin, in full or by its initial (pinyin4j).
// The query may end inside the last syllable.
package me.towdium.jecharacters.utils;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Match {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static boolean contains(String text, CharSequence query) {
        String q = query.toString().toLowerCase(Locale.ROOT);
        for (int start = 0; start < text.length(); start++) {
            if (matchFrom(text, start, q, 0)) return true;
        }
        return q.isEmpty();
    }

    private static boolean matchFrom(String text, int i, String q, int j) {
        if (j == q.length()) return true;
        if (i == text.length()) return false;
        for (String option : options(text.charAt(i))) {
            if (q.startsWith(option, j) && matchFrom(text, i + 1, q, j + option.length())) return true;
            if (option.length() > 1 && option.startsWith(q.substring(j))) return true;
        }
        return false;
    }

    /** The character itself, and each of its readings in full and by initial. */
    private static Set<String> options(char c) {
        Set<String> options = new LinkedHashSet<>();
        options.add(String.valueOf(Character.toLowerCase(c)));
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null) {
                for (String reading : readings) {
                    options.add(reading);
                    options.add(reading.substring(0, 1));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return options;
    }
}
