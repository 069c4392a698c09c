package app.core;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of channel names for the letter search, through pinyin4j.
 */
public class PinyinUtils {

    public static HanyuPinyinOutputFormat format;

    /**
     * Lower case, no tone marks, ü written as v: "重庆" gives "chongqing".
     */
    public static HanyuPinyinOutputFormat create() {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        return outputFormat;
    }

    /**
     * Takes the format and loads pinyin4j's table now, so the first channel list does not wait
     * for it.
     */
    public static void warmUp(HanyuPinyinOutputFormat outputFormat) {
        format = outputFormat;
        getCharPinyin('中');
    }

    /**
     * The pinyin of each character joined by separator; characters without pinyin are kept as
     * they are.
     */
    public static String getPinyin(String text, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(getCharPinyin(text.charAt(i)));
        }
        return builder.toString();
    }

    /**
     * The first reading of a Chinese character, or the character itself.
     */
    public static String getCharPinyin(char c) {
        if (format == null) {
            format = create();
        }
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (Exception e) {
            Logger2.e("PinyinUtils", "", e);
        }
        return String.valueOf(c);
    }
}
