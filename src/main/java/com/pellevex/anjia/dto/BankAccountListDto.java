/*
 * Wraps a list of BankAccount entries. The setter stores the given list reference and the getter
 * returns that same reference, which is null until set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.List;

public class BankAccountListDto implements Serializable {
    private List<BankAccount> records;

    public List<BankAccount> getRecords() {
        return records;
    }

    public void setRecords(List<BankAccount> records) {
        this.records = records;
    }
}
