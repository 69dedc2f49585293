/*
 * Plain bean for one car brand entry, holding the brand name and the index letter it is sorted
 * under, with unchecked getters and setters.
 */
package com.pellevex.anjia.my.model;

/**
 * 品牌列表的一项：车的品牌名和它的索引字母。
 */
public class CarModel {
    private String carName;
    private String nameSort;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }
}
