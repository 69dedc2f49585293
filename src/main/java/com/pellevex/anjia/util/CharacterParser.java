/*
 * Converts Chinese text to toneless pinyin using ICU's Transliterator through a lazily created
 * shared instance. ASCII characters pass through unchanged; each other character is transliterated
 * on its own and the results are joined with no separator.
 */
package com.pellevex.anjia.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调，字与字之间不分隔）
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    /**
     * The single instance is created on the first call and reused after that.
     */
    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        // The chain first turns Han characters into Latin with tone marks, then Latin-ASCII
        // removes the marks, giving plain letters.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    /**
     * 返回拼音，如“深圳” → “shenzhen”；非汉字原样保留
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String ch = chs.substring(i, i + 1);
            // Characters above 127 are transliterated one at a time and trimmed to drop added
            // spaces; ASCII is kept as is, so "深圳A" becomes "shenzhenA".
            sb.append(ch.charAt(0) > 127 ? transliterator.transliterate(ch).trim() : ch);
        }
        return sb.toString();
    }
}
