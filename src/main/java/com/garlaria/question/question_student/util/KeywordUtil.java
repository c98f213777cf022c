/*
 * Returns the text as a SpannableString with every literal occurrence of keyword in the given
 * color. Null text gives an empty result, and a null or empty keyword leaves the text uncolored.
 */
package com.garlaria.question.question_student.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关键字高亮
 */
public class KeywordUtil {

    /**
     * 把文字中出现的关键字标成指定颜色
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.length() == 0) {
            return s;
        }
        // Pattern.quote makes the keyword literal, so "a.b" never matches "axb". Matches do not
        // overlap, so "aa" in "aaa" is colored once.
        Matcher m = Pattern.compile(Pattern.quote(keyword)).matcher(s);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
