/*
 * Turns Chinese text into toneless, lowercase pinyin one character at a time and leaves all other
 * characters as they are. The shared output format is set once in the static block, before any
 * call can use it.
 */
package com.yy.ourtimes.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

    private static HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();

    static {
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as the Unicode character rather than as a substitute letter.
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    /**
     * 返回输入值的拼音表示，记录非汉字内容。注意：原内容的前后空格将会被删除
     */
    public static String toPinyin(String word) {
        char[] input = word.trim().toCharArray();    //去除前后空格
        StringBuilder output = new StringBuilder("");    //保存拼音

        try {
            char curCh;
            for (int i = 0, len = input.length; i < len; i++) {
                curCh = input[i];
                // Only characters from U+4E00 to U+9FA5 are converted; everything else, including
                // other CJK ranges and surrogate halves, is copied unchanged.
                if (Character.toString(curCh).matches("[\u4E00-\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curCh, outputFormat);
                    // For a character with several readings only the first is used, and each Han
                    // character, whether converted or not, is followed by a space, so "中a" gives
                    // "zhong a".
                    output.append(temp != null ? temp[0] : Character.toString(curCh)).append(" ");
                } else {
                    output.append(Character.toString(curCh));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The output built up to the failure is still returned.
            e.printStackTrace();
        }

        return output.toString();
    }
}
