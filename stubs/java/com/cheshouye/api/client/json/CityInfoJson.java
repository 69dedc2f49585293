// Stand-in for the traffic-violation query SDK (com.cheshouye.api.client), a server that can't be had,
// under the SDK's own (obfuscated) member names: a city where queries are open, a() its id, c() its name.
package com.cheshouye.api.client.json;

public class CityInfoJson {
    private final int cityId;
    private final String cityName;

    public CityInfoJson(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public int a() {
        return cityId;
    }

    public String c() {
        return cityName;
    }
}
