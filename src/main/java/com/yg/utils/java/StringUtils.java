package com.yg.utils.java;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678；不足 11 位原样返回
     */
    public static String encryptPhoneNumber(String phone) {
        // Only the length is checked, so a 12-character string keeps its first three characters
        // and everything from index 7.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
