/*
 * Fills a RecyclerView with one row per transaction in the list given to the constructor.
 * onCreateViewHolder inflates transaction_items, and the holder looks up its two TextViews once.
 * onBindViewHolder writes the date and a two-decimal dollar amount into them. The adapter keeps
 * the caller's list object itself, so row count and contents follow that list.
 */
package com.valvatec.butlerapp.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.butlerapp.Models.CompleteTransaction;
import com.valvatec.butlerapp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists one month's transactions: each row shows the date and the amount.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

    /**
     * The caller's own list; the RecyclerView shows changes to it only after the adapter is
     * notified.
     */
    ArrayList<CompleteTransaction.DataBean.TransactionDataBean> arrayList;

    public TransactionAdapter(ArrayList<CompleteTransaction.DataBean.TransactionDataBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is in 0..getItemCount()-1. total_amount arrives as text and is parsed with
        // Double.valueOf, so "7" is shown as "$ 7.00". Text that is not a number throws
        // NumberFormatException. Locale.ENGLISH keeps the decimal point a dot in every device
        // locale.
        CompleteTransaction.DataBean.TransactionDataBean transaction = arrayList.get(position);
        holder.txt_transaction_date.setText(transaction.getDate());
        // Same form as the month totals of ViewPageAdapter, e.g. "$ 10.50".
        holder.txt_transaction_amount.setText(String.format(Locale.ENGLISH, "$ %.2f", Double.valueOf(transaction.getTotal_amount())));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_transaction_date, txt_transaction_amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a recycled row only sets the text.
            txt_transaction_date = itemView.findViewById(R.id.txt_transaction_date);
            txt_transaction_amount = itemView.findViewById(R.id.txt_transaction_amount);
        }
    }
}
