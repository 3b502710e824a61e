/*
 * Returns a random UUID as 32 hex characters with the dashes removed.
 */
package com.yg.utils;

import java.util.UUID;

/**
 * 生成唯一标识
 */
public class UUIDUtils {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
