/*
 * Orders cities by their sort letters. "@" goes before all others, "#" goes after all others, and
 * the remaining letters use plain string order.
 */
package com.pellevex.anjia.util;

import com.pellevex.anjia.dto.JsonCity;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<JsonCity> {

    @Override
    public int compare(JsonCity o1, JsonCity o2) {
        // Equal letters are checked first, so two "@" or two "#" entries compare as 0 and are not
        // ordered against each other.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
