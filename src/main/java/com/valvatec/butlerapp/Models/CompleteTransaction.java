/*
 * Gson fills these private fields from the JSON reply by matching field names, so renaming a field
 * stops that key from being read. Amounts stay text until a screen parses them.
 */
package com.valvatec.butlerapp.Models;

import java.util.List;

/**
 * Reply of CompleteTransactionHistory: one entry per year, each with that year's completed
 * transactions (date as dd/MM/yyyy).
 */
public class CompleteTransaction {
    private int success;
    private String message;
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String year;
        private List<TransactionDataBean> transaction_data;

        public String getYear() {
            return year;
        }

        public List<TransactionDataBean> getTransaction_data() {
            return transaction_data;
        }

        public static class TransactionDataBean {
            private String date;
            /**
             * Kept as text; TransactionAdapter turns it into a number with Double.valueOf only
             * when it shows a row.
             */
            private String total_amount;

            public String getDate() {
                return date;
            }

            public String getTotal_amount() {
                return total_amount;
            }
        }
    }
}
