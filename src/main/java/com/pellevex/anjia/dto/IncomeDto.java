/*
 * Holds one income amount with a start and an end time. The snake_case field names carry into the
 * getters and setters, so the bean property names keep their underscores.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class IncomeDto implements Serializable {
    private String income_start_time;
    private String income_end_time;
    /**
     * An int, so it has no fractional part and reads 0 when never set.
     */
    private int income_money;

    public String getIncome_start_time() {
        return income_start_time;
    }

    public void setIncome_start_time(String income_start_time) {
        this.income_start_time = income_start_time;
    }

    public String getIncome_end_time() {
        return income_end_time;
    }

    public void setIncome_end_time(String income_end_time) {
        this.income_end_time = income_end_time;
    }

    public int getIncome_money() {
        return income_money;
    }

    public void setIncome_money(int income_money) {
        this.income_money = income_money;
    }
}
