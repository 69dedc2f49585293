/*
 * Orders community DTOs by name using plain String comparison, except that a name of exactly "@"
 * sorts before every other name and "#" sorts after every other name.
 */
package com.pellevex.anjia.util;

import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;

import java.util.Comparator;

/**
 * 小区管理名称比较
 *
 */
public class CommunityPinyinComparator implements Comparator<LifePayCommunityDto> {

    @Override
    public int compare(LifePayCommunityDto o1, LifePayCommunityDto o2) {
        if (o1.getCommunityName().equals(o2.getCommunityName())) {
            return 0;
        } else if (o1.getCommunityName().equals("@") || o2.getCommunityName().equals("#")) {
            return -1;
        } else if (o1.getCommunityName().equals("#") || o2.getCommunityName().equals("@")) {
            return 1;
        } else {
            return o1.getCommunityName().compareTo(o2.getCommunityName());
        }
    }
}
