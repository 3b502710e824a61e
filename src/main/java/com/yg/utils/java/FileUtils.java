/*
 * Reads and writes whole text files as UTF-8 and reports failure by return value instead of
 * throwing: saveFile returns false and readFile null, each after printing the stack trace.
 */
package com.yg.utils.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * 文本文件读写（本地缓存用）
 */
public class FileUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 把文本写入文件（覆盖），父目录不存在时创建；失败返回 false
     */
    public static boolean saveFile(String content, String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // A path with no directory part has a null parent and is resolved against the working
            // directory.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opening without append truncates any existing file first.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes(UTF8));
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取整个文件；失败返回 null
     */
    public static String readFile(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies 4096-byte chunks until read returns -1, then decodes all bytes at once, so a
            // multi-byte character split across chunks stays intact.
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            return new String(bos.toByteArray(), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean fileIsExist(String path) {
        return path != null && new File(path).exists();
    }
}
