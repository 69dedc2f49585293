// Stand-in for the traffic-violation query SDK (com.cheshouye.api.client), a server that can't be had,
// under the SDK's own (obfuscated) member names: a(provinceId) lists the cities of a province where
// queries are open, from a small table keyed by the region codes that the app's region lists use
// (province 440000, its cities 440300 and 440100); a province not in it has no city open.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CityInfoJson;

import java.util.ArrayList;
import java.util.List;

public class WeizhangClient {
    private static final Object[][] OPEN = {
            {330000, new Object[][]{{330100, "杭州"}, {330200, "宁波"}}},
            {440000, new Object[][]{{440300, "深圳"}, {440100, "广州"}}},
            {110000, new Object[][]{{110100, "北京"}}}};

    public static List<CityInfoJson> a(int provinceId) {
        List<CityInfoJson> cities = new ArrayList<>();
        for (Object[] province : OPEN) {
            if ((int) province[0] == provinceId) {
                for (Object[] city : (Object[][]) province[1]) {
                    cities.add(new CityInfoJson((int) city[0], (String) city[1]));
                }
            }
        }
        return cities;
    }
}
