/*
 * Converts Chinese text to lowercase ASCII pinyin for sorting, using one ICU Transliterator built
 * once for the eager singleton. Rules marked ^ match only at the start of the text, so a leading 长
 * becomes chang while the same character later gets ICU's default reading; Han-Latin, Latin-ASCII
 * and Lower then run in turn over the whole string, including its non-Chinese letters.
 */
package com.sytero.teacher.ui.common.sort;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转换），用于按首字母排序；
 * 开头的几个多音字（地名、姓氏）取其常用读音，如长沙 chang、厦门 xia、曾 zeng
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();
    private Transliterator transliterator;

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        transliterator = Transliterator.createFromRules("CharacterParser", "^长 > chang; ^厦 > xia; ^曾 > zeng; ^单 > shan; ^解 > xie; "
                + "^仇 > qiu; ^区 > ou; ^查 > zha; ^翟 > zhai; ^覃 > qin; ::Han-Latin; ::Latin-ASCII; ::Lower;", Transliterator.FORWARD);
    }

    /**
     * 转成拼音（小写、无空格），非汉字原样保留
     */
    public String getSelling(String chs) {
        // Null gives "" instead of throwing.
        if (chs == null) {
            return "";
        }
        // Every space is removed, whether from the input or inserted between syllables; "长沙" comes
        // out as "changsha".
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
