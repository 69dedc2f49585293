/*
 * Sorts AllListDto items by descending getModifyDate: comparing 5 with 9 returns 1, so 9 sorts
 * first.
 */
package com.pellevex.anjia.epark.dto;

public class OrderByModefyDateDesc implements java.util.Comparator<AllListDto> {

    @Override
    public int compare(AllListDto o1, AllListDto o2) {
        if (o1.getModifyDate() < o2.getModifyDate()) {
            return 1;
        } else if (o1.getModifyDate() > o2.getModifyDate()) {
            return -1;
        } else {
            return 0;
        }
    }
}
