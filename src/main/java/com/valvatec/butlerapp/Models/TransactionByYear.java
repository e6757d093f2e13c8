package com.valvatec.butlerapp.Models;

import java.util.List;

/**
 * Reply of TransactionHistory: the transactions of one year. No screen reads it yet.
 */
public class TransactionByYear {
    private int success;
    private String message;
    private List<CompleteTransaction.DataBean.TransactionDataBean> data;
}
