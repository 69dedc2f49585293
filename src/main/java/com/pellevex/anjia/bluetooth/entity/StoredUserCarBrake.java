/*
 * Keeps one static, process-wide list of CarBrakeEntity objects; getAll hands out that same live
 * list, setAll replaces its contents, and add and remove change single entries.
 */
package com.pellevex.anjia.bluetooth.entity;

import java.util.ArrayList;
import java.util.List;

/**已绑车辆数据
 * @Describe
 * 集合 统一管理
 */
public class StoredUserCarBrake {
     private static List<CarBrakeEntity> list = new ArrayList<>();

    public static List<CarBrakeEntity> getAll(){
        return list;
    }

    /**
     * The static list is cleared and refilled rather than replaced, so references returned earlier
     * by getAll stay valid and see the new contents.
     */
    public static List<CarBrakeEntity> setAll(List<CarBrakeEntity> listToSet){
        list.clear();
        list.addAll(listToSet);
        return list;
    }

    public static void add(CarBrakeEntity key) {
        list.add(key);
    }

    public static void remove(CarBrakeEntity key) {
        list.remove(key);
    }
}
