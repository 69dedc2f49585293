/*
 * Bundles five strings: a name, an address, two number fields and a price. All five are set
 * together through the constructor and can be changed later through the setters.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class SearachDto implements Serializable {
    private String pakingName;
    private String address;
    private String carNumber;
    private String allCarNumber;
    private String price;


    /**
     * This is the only constructor, so Java adds no no-argument one. Every instance must be built
     * with all five values, though any of them may be null, since none is checked.
     */
    public SearachDto(String pakingName, String address, String carNumber, String allCarNumber, String price) {
        this.pakingName = pakingName;
        this.address = address;
        this.carNumber = carNumber;
        this.allCarNumber = allCarNumber;
        this.price = price;
    }

    public String getPakingName() {
        return pakingName;
    }

    public void setPakingName(String pakingName) {
        this.pakingName = pakingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getAllCarNumber() {
        return allCarNumber;
    }

    public void setAllCarNumber(String allCarNumber) {
        this.allCarNumber = allCarNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
