/*
 * Validation and formatting helpers for user text. The get...Error methods return a localized
 * message from the context's resources, or null when the input passes, and the is...Valid methods
 * just test for that null. Other helpers mask phone numbers and emails, trim numbers and strings
 * for display, compare strings with nulls allowed, handle "#" topic tags, format large counts with
 * Chinese unit suffixes, and map a class's int constants to their names.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import com.yy.ourtimes.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TextHelper {

    public static boolean isPhoneValid(Context context, CharSequence phone) {
        return TextHelper.getPhoneError(context, phone) == null;
    }

    public static boolean isPasswordValid(Context context, CharSequence passwordInput) {
        String passwordError = TextHelper.getPasswordError(context, passwordInput);
        return passwordError == null;
    }

    public static boolean isVerificationCodeValid(Context context, CharSequence verificationCodeInput) {
        String verificationCodeError = TextHelper.getVerificationCodeError(context,
                verificationCodeInput);
        return verificationCodeError == null;
    }

    public static int parseColorOrDefault(String color) {
        try {
            // Unparseable color strings fall back to the fixed ARGB value below instead of
            // propagating the exception.
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return 0xFF212121;
        }
    }

    /**
     * 获取clz(不能为空)中全部public static final int属性
     * 再通过反射的方法得到属性名和属性值 以便构造SparseArray
     */
    public static SafeSparseArray<String> getConstantNames(Class<?> clz) {
        if (clz == null) {
            throw new NullPointerException("clz is null");
        } else {
            SparseArray<String> tempArray = new SparseArray<String>();
            // getFields covers public fields declared or inherited by clz; only static final int
            // ones are kept, keyed by value, so when two constants share a value the one met later
            // replaces the name.
            for (Field f : clz.getFields()) {
                int modifiers = f.getModifiers();
                if (Modifier.isStatic(modifiers)
                        && Modifier.isPublic(modifiers)
                        && Modifier.isFinal(modifiers)) {
                    Class<?> fieldType = f.getType();
                    if (fieldType != null && fieldType.equals(int.class)) {
                        try {
                            String name = f.getName();
                            // The null receiver is valid because the field is static.
                            int value = f.getInt(null);
                            tempArray.put(value, name);
                        } catch (IllegalAccessException e) {
                        }
                    }
                }
            }

            return new SafeSparseArray<String>(tempArray, true);
        }
    }

    public static String getPhoneError(Context context, CharSequence phoneInput) {
        String errorMessage = null;
        if (TextHelper.isEmpty(phoneInput)) {
            errorMessage = context.getString(R.string.validate_phone_number_error_empty);
        } else {
            int length = phoneInput.length();
            char charAtFirst = phoneInput.charAt(0);
            // Only the first character and the length are checked, e.g. "13800000000" passes while
            // "23800000000" or any 10-character string gets the incorrect message.
            if (!(charAtFirst == '1' && length == 11)) {
                errorMessage = context.getString(R.string.validate_phone_number_error_incorrect);
            }
        }
        return errorMessage;
    }

    public static String getPasswordError(Context context, CharSequence passwordInput) {
        String errorMessage = null;
        if (TextHelper.isEmpty(passwordInput)) {
            errorMessage = context.getString(R.string.validate_password_error_empty);
        } else {
            int length = passwordInput.length();
            // Lengths from 6 to 16 inclusive pass; 5 or 17 characters get the length message.
            if (! (length >= 6 && length <= 16)) {
                errorMessage = context.getString(R.string.validate_password_error_length);
            }
        }
        return errorMessage;
    }

    public static String getVerificationCodeError(Context context, CharSequence verificationCodeInput) {
        String errorMessage = null;
        if (TextHelper.isEmpty(verificationCodeInput)) {
            errorMessage = context.getString(R.string.validate_verification_code_error_empty);
        } else {
            int length = verificationCodeInput.length();
            // Exactly six characters pass; the characters themselves are not checked.
            if (length != 6) {
                errorMessage = context.getString(R.string.validate_verification_code_error_length);
            }
        }
        return errorMessage;
    }

    /**
     * 隐藏手机号中间部分
     */
    public static String maskMobile(String s) {
        if(s == null) {
            return "";
        }
        // For short inputs integer division sets the cut: length 8 replaces positions 2 to 5,
        // keeping 2 characters at each end, and an empty string becomes "****".
        int length = s.length();
        StringBuilder sb = new StringBuilder(s);
        // e.g. "13812345678" becomes "138****5678"; a longer input also keeps only its first 3 and
        // last 4 characters around four stars.
        if(length >= 11) {
            // Replace all but the first 3 and last 4 characters.
            return sb.replace(3, length - 4, "****").toString();
        } else {
            // Do the same logic in proportion as 11-digit mobiles. Here we
            // replace the middle 3/11~7/11 of the characters.
            return sb.replace(3 * length / 11, length - 4 * length / 11, "****").toString();
        }
    }
    

    public static String maskAccount(String account) {
        // Any '@' routes to email masking, which needs that '@'; everything else is masked as a
        // phone number.
        if (account.contains("@")) {
            //email账号
            return maskEmail(account);
        } else {
            //手机号
            return maskMobile(account);
        }
    }

    public static String maskEmail(String s) {
        if (s == null) {
            return "";
        }

        String prefix = s.substring(0, s.lastIndexOf("@"));
        String suffix = s.substring(s.lastIndexOf("@"), s.length());
        StringBuilder stringBuilder = new StringBuilder(maskMobile(prefix));
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String truncateWithEllipsis(String s, int length) {
        int l = s.length();
        // Keeps the first length characters and appends "...", e.g. ("abcdef", 4) gives "abcd...";
        // a string exactly length long keeps all its characters and still gets the suffix.
        if(l >= length) {
            StringBuilder sb = new StringBuilder(s);
            s = sb.replace(length, l, "...").toString();
        }
        return s;
    }

    public static String stripTrailingZeros(String str) {
        if(str == null) {
            return "";
        }
        // Without a decimal point zeros are significant, so the string is returned unchanged, e.g.
        // "100".
        if(!str.contains(".")) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str);
        // Trailing zeros go first, then a bare trailing point, e.g. "12.500" becomes "12.5" and
        // "3.00" becomes "3".
        while(sb.toString().endsWith("0")) {
            int sbLength = sb.toString().length();
            sb.replace(sbLength - 1, sbLength, "");
        }
        if(sb.toString().endsWith(".")) {
            int sbLength = sb.toString().length();
            sb.replace(sbLength - 1, sbLength, "");
        }
        return sb.toString();
    }

    public static boolean isValidDecimal(String s) {
        // Only the placement and count of points are checked: ".5", "5." and "1.2.3" fail while
        // "12" or "1.5" pass; other characters are not inspected.
        if(s.contains(".")) {
            if(s.startsWith(".")) {
                return false;
            }
            if(s.endsWith(".")) {
                return false;
            }
            if(countOccurrences(s, ".") > 1) {
                return false;
            }
        }
        return true;
    }

    public static int countOccurrences(String str, String search) {
        int count = 0;
        if(str.contains(search)) {
            // Each match and everything before it is cut off, so matches never overlap, e.g. "aaa"
            // searched for "aa" counts 1.
            while(str.contains(search)) {
                count++;
                int k = str.indexOf(search) + search.length();
                str = str.substring(k);
            }
        }
        return count;
    }

    public static String getNicknameError(Context context, String nickname) {
        String errorMessage = null;
        if (isEmpty(nickname)) {
            errorMessage = context.getString(R.string.fill_base_info_error_nickname_empty);
        } else {
            int length = nickname.length();
            // Length is checked before characters, so a 31-character name with '@' gets the length
            // message; otherwise '@', '#' or a space is rejected.
            if (length < 1 || length > 30) {
                errorMessage = context.getString(R.string.fill_base_info_error_nickname_length);
            } else if (nickname.contains("@") || nickname.contains("#") || nickname.contains(" ")) {
                errorMessage = context.getString(R.string.fill_base_info_error_nickname_characters);
            }
        }

        return errorMessage;
    }

    public static String getUsernameError(Context context, CharSequence username) {
        String errorMessage = null;
        // An empty username gets the same length message as one outside 5 to 12 characters.
        if (isEmpty(username)) {
            return context.getString(R.string.fill_base_info_error_username_length);
        }

        int length = username.length();
        if ((length >= 5 && length <= 12)) {
            char charAtFirst = username.charAt(0);
            // Within the allowed length a leading '.' or '_' is rejected, e.g. "_abcde" gets the
            // prefix message.
            if (charAtFirst == '.' || charAtFirst == '_') {
                errorMessage = context.getString(R.string.fill_base_info_error_username_prefix);
            }
        } else {
            errorMessage = context.getString(R.string.fill_base_info_error_username_length);
        }

        return errorMessage;
    }

    /**
     * 判断两个字符串是否相等，大小写敏感
     */
    public static boolean isSameString(String string1, String string2) {
        return isStringEqual(string1, string2, false);
    }

    /**
     * 判断两个字符 串是否相等
     * @param ignoreCase 是否忽略大小写
     */
    public static boolean isStringEqual(String a, String b, boolean ignoreCase) {
        if(a != null && b != null) {
            return ignoreCase? a.equalsIgnoreCase(b):a.equals(b);
        } else {
            // Reached when either is null: two nulls count as equal, a single null as unequal.
            return a == null && b == null;
        }
    }

    /**
     * The url with one more query parameter, after "?", or after "&" when the url has a query already.
     */
    public static String appendQuery(String url, String param) {
        // The param is appended as given, without encoding, e.g. ("a?x=1", "y=2") gives
        // "a?x=1&y=2".
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    /**
     * 判断CharSequence是否为空
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }


    /**
     * 判断是否有话题
     */
    public static boolean hasHashTag(String title, String hashTag) {
        if (title == null) {
            return false;
        } else {
            // The tag counts only at the end of the title or when followed by a space, so "hello
            // #fun" matches "fun" but "#funny day" does not.
            return title.endsWith("#" + hashTag)? true:title.contains("#" + hashTag + " ");
        }
    }

    /**
     * testStr为空时返回defaultStr，否则返回testStr
     */
    public static String defaultIfEmpty(String defaultStr, String testStr) {
        return isEmpty(testStr) ? defaultStr : testStr;
    }

    /**
     * 在话题前加“#”
     */
    public static String addHashPrefix(String hashTag) {
        // Null or empty tags and tags already starting with '#' are returned unchanged.
        return !isEmpty(hashTag) && !hashTag.startsWith("#")?"#" + hashTag:hashTag;
    }

    /**
     * 根据传入的单位、阈值和小数位数等，格式化传入的数值
     * @param units 单位
     * @param maxValue 不超过此值时直接显示原数值
     * @param prec 小数位数
     * @param doRounding 是否进行四舍五入
     */
    public static String formatCount(int value,
                                     int units,
                                     int maxValue,
                                     int prec,
                                     boolean doRounding) {
        String result;

        // Negative values show "-" and values up to maxValue show in full; above that, units must
        // be 1000, 10000 or 100000000 and prec 0, 1 or 2, otherwise the plain number is returned.
        if(value < 0) {
            result = "-";
        } else if(value <= maxValue) {
            result = String.valueOf(value);
        } else {
            String suffix;
            if(units == 10000) {
                suffix = "万";
            } else if(units == 1000) {
                suffix = "千";
            } else {
                if(units != 100000000) {
                    return String.valueOf(value);
                }
                suffix = "亿";
            }

            if(prec == 1) {
                // e.g. 12345 with units 10000 and prec 1: rounding gives round(12.345) / 10 = 1.2,
                // so "1.2万"; without rounding the quotient 1.2345 is formatted to one place
                // instead, using the default locale.
                result = String.format("%.1f%s", new Object[]{
                        Double.valueOf(doRounding ? Math.round(value * 10.0F / units) / 10.0 : (float) value / units), suffix});
            } else if(prec == 2) {
                result = String.format("%.2f%s", new Object[]{
                        Double.valueOf(doRounding ? Math.round(value * 100.0F / units) / 100.0 : (float) value / units), suffix});
            } else if(prec == 0) {
                // With prec 0, rounding turns 19999 / 10000 into "2万" while integer division gives
                // "1万".
                result = String.format("%d%s", new Object[]{Integer.valueOf(doRounding?(int)Math.round((float)value / units):value / units), suffix});
            } else {
                result = String.valueOf(value);
            }
        }

        return result;
    }
}
