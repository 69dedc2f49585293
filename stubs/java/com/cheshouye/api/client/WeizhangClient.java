// Stand-in for the traffic-violation query SDK (com.cheshouye.api.client), a server that can't be had,
// under the SDK's own (obfuscated) member names: a(provinceId) lists the cities of a province where
// queries are open. The service can't be reached, so no city is open.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CityInfoJson;

import java.util.ArrayList;
import java.util.List;

public class WeizhangClient {
    public static List<CityInfoJson> a(int provinceId) {
        return new ArrayList<>();
    }
}
