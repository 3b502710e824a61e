/*
 * Encrypts text with AES/ECB/PKCS5Padding, using a fixed key string kept in this class, and
 * returns the ciphertext as single-line Base64 for signing. Any failure is printed and yields an
 * empty string.
 */
package com.yg.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（签名用）
 * 说明：原工程的密钥与模式不在代码中，这里采用 AES/ECB/PKCS5Padding，输出 Base64；
 * 服务端替身须使用同一密钥 KEY。
 */
public class AESUtils {

    /**
     * 签名密钥（16 字节，AES-128），服务端替身与此一致
     */
    public static final String KEY = "tch-app-sign-key";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 加密，返回 Base64 文本；失败返回空字符串
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key string's UTF-8 bytes are used directly, so it must stay exactly 16, 24 or 32
            // bytes long (AES-128, 192 or 256).
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
            // A null content throws inside the try, so it also ends in an empty string.
            byte[] bytes = cipher.doFinal(content.getBytes(UTF8));
            // Example: a 5-byte input pads to one 16-byte block and becomes 24 Base64 characters,
            // and a 16-byte input pads to 32 bytes and becomes 44; NO_WRAP adds no line breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
