/*
 * Holds a mutable pair of a kaname string and an integer money amount, filled in by the
 * constructor and changeable through plain getters and setters.
 */
package com.pellevex.anjia.carsebright.dao;

public class UseShopCar {
    private String kaname;
    private int money;

    public UseShopCar(String kaname, int money) {
        this.kaname = kaname;
        this.money = money;
    }

    public String getKaname() {
        return kaname;
    }

    public void setKaname(String kaname) {
        this.kaname = kaname;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
