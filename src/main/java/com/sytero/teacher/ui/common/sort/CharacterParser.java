package com.sytero.teacher.ui.common.sort;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转换），用于按首字母排序
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();
    private Transliterator transliterator;

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    /**
     * 转成拼音（小写、无空格），非汉字原样保留
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
