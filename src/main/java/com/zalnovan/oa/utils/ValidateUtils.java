/*
 * Regex checks on strings, plus helpers that attach input checks to EditText fields.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {


    /**
     * 校验数字空格
     * @param CheckData
     * @return
     */
    public static boolean isNumberSpace(String CheckData) {

        // The whole string must match, and "+" needs at least one character, so "" is false. A
        // null argument throws from matcher, unlike isLetter, which returns false.
        String regex = "[0-9\\s]+";

        Pattern pattern = Pattern.compile(regex);/*正则表达式生成规则*/

        Matcher matcher = pattern.matcher(CheckData);//传入正则表达式匹配器

        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  校验银行卡
     * @param context
     * @param et_bankCard
     */
    public static void setBankCardNumberCheck(Context context, EditText et_bankCard) {
        // The created object is not kept, so any effect comes from its constructor.
        new BankCardNumberCheck(context, et_bankCard);
    }



    /**
     * 校验字母或中文
     * @param CheckData
     * @return
     */
    public static boolean isLetter(String CheckData) {

        if (CheckData == null) {
            return false;
        }

        // Matches ASCII letters and the basic CJK ideograph range only; digits, spaces and
        // punctuation fail, e.g. "ab中" passes and "ab 中" fails.
        String regex = "[a-zA-Z\\u4E00-\\u9FA5]+";

        Pattern pattern = Pattern.compile(regex);/*正则表达式生成规则*/

        Matcher matcher = pattern.matcher(CheckData);//传入正则表达式匹配器

        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  校验字母和中文输入
     * @param activity
     * @param et_EditText
     */
    public static void setLetterCheck(Context activity, EditText et_EditText) {
        new LetterCheck(activity, et_EditText);
    }



    /**
     * 获取中文个数
     */
    public static int getChineseNum(String s) {
        int chineseNum = 0;
        // Tests each char alone against the same CJK range, e.g. "ab中文1" gives 2; a null string
        // throws.
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++)
            if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+"))
                ++chineseNum;

        return chineseNum;
    }


}
