/*
 * Holds one month's name and summed transaction amount; groupByMonth builds one per month and
 * ViewPageAdapter receives the resulting list.
 */
package com.valvatec.butlerapp.Models;

public class TransactionTotalAmount {
    private String monthName;
    private Double monthAmount;

    public Double getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(Double monthAmount) {
        this.monthAmount = monthAmount;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }
}
