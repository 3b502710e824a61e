/*
 * Checks strings against precompiled regular expressions; null never matches.
 */
package com.yg.utils.java;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class VerifyUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Optional leading minus then digits with no length limit, so values beyond int range still
     * match.
     */
    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }
}
