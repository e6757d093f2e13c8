/*
 * Shows the items of one order as RecyclerView rows, each with the item name, its quantity and,
 * when present, a flavour label. The caller owns the list and the adapter reads it directly by
 * position, so changes to that list must be followed by a notify call before the next layout. The
 * separator is shown on every row except the last.
 */
package com.valvatec.butlerapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.butlerapp.Models.OrderDetailsModelNotR;
import com.valvatec.butlerapp.R;

import java.util.ArrayList;

public class ManageOrderAdapter extends RecyclerView.Adapter<ManageOrderAdapter.MyViewHolder> {

    Context context;
    /**
     * Backing list supplied by the caller; the item count and each bound row come straight from
     * it.
     */
    ArrayList<OrderDetailsModelNotR> arrayList;

    public ManageOrderAdapter(Context context, ArrayList<OrderDetailsModelNotR> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_order_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is always below arrayList.size(), because getItemCount reports that size.
        OrderDetailsModelNotR orderDetailsModelNotR = arrayList.get(position);
        holder.txt_item_name.setText(orderDetailsModelNotR.getName());
        holder.txt_qty.setText(orderDetailsModelNotR.getQuantity());
        // Hide the separator below the last row only
        if (arrayList.size() == position + 1) {
            holder.view_back.setVisibility(View.GONE);
        } else {
            // Recycled holders may come from a former last row whose separator was hidden, so it
            // must be made visible again here.
            holder.view_back.setVisibility(View.VISIBLE);
        }
        // A null flavour hides the label; a name such as "Mint" is shown as "(WithMint)", and
        // visibility is set on both paths because holders are reused.
        if (orderDetailsModelNotR.getFlavour_name() != null) {
            holder.flavourName.setVisibility(View.VISIBLE);
            holder.flavourName.setText(String.format("(With%s)", orderDetailsModelNotR.getFlavour_name()));
        } else {
            holder.flavourName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_item_name, txt_qty,flavourName;
        View view_back;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_item_name = itemView.findViewById(R.id.txt_item_name);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            view_back = itemView.findViewById(R.id.view_back);
            flavourName=itemView.findViewById(R.id.flavourName);

        }
    }
}
