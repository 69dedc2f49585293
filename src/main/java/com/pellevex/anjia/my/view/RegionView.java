/*
 * Receives province, city and district lists, nested one level deeper at each step, plus the three
 * selected indexes, or failure text.
 */
package com.pellevex.anjia.my.view;

import java.util.ArrayList;

public interface RegionView {
    void regionSuccess(ArrayList<String> provinceId,ArrayList<ArrayList<String>> cityId,
                       ArrayList<ArrayList<ArrayList<String>>> didtrictId,int provinceIndex,int cityIndex,int countyIndex);
    void regionFailure(String msg);
}
