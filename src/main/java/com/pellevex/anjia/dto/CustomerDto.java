/*
 * Holds a customer's phone and full name as plain strings with no checks. CarInsuranceOrderDto has
 * fields with the same names.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CustomerDto implements Serializable {
    private String phone;
    private String fullName;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
