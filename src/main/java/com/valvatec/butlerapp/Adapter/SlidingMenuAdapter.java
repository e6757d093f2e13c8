/*
 * Builds the rows of the side menu from SlidingMenuModal entries, each showing a text label and an
 * icon that Picasso loads from the model's image. A tap anywhere on the row's RelativeLayout
 * reports the row's index to the SlidingMenuOnItemClick callback. The callback receives only the
 * index and not the model, so the order of the list decides which entry each index means. Unlike
 * the other adapters here, the constructor takes the list before the context.
 */
package com.valvatec.butlerapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatec.butlerapp.Interfaces.SlidingMenuOnItemClick;
import com.valvatec.butlerapp.Models.SlidingMenuModal;
import com.valvatec.butlerapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingMenuAdapter extends RecyclerView.Adapter<SlidingMenuAdapter.MyViewHolder> {

    /**
     * Menu entries in display order; the index passed to the click callback refers to this list.
     */
    ArrayList<SlidingMenuModal> arrayList;
    Context context;
    /**
     * Gets the position of the tapped row.
     */
    SlidingMenuOnItemClick slidingMenuOnItemClick;

    public SlidingMenuAdapter(ArrayList<SlidingMenuModal> arrayList, Context context, SlidingMenuOnItemClick slidingMenuOnItemClick) {
        this.arrayList = arrayList;
        this.context = context;
        this.slidingMenuOnItemClick = slidingMenuOnItemClick;
    }


    @Override
    public SlidingMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sliding_menu, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlidingMenuAdapter.MyViewHolder holder, final int position) {
        SlidingMenuModal slidingMenuModal = arrayList.get(position);

        // Only a non-null name is written; otherwise the TextView keeps whatever text it already
        // holds.
        if (slidingMenuModal.getName() != null) {
            holder.txt_sliding_menu.setText(slidingMenuModal.getName());
        }

        // Picasso.with returns the shared instance for this context, and the request loads
        // getImage() into this holder's ImageView.
        Picasso.with(context).load(slidingMenuModal.getImage()).into(holder.img_sliding_item);

        holder.rl_item_click_sliding_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position is the final parameter captured when the row was bound, so the callback
                // gets the index this row had at that bind.
                slidingMenuOnItemClick.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_sliding_menu;
        ImageView img_sliding_item;
        RelativeLayout rl_item_click_sliding_menu;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_sliding_menu = itemView.findViewById(R.id.txt_sliding_menu);
            img_sliding_item = itemView.findViewById(R.id.img_sliding_item);
            rl_item_click_sliding_menu = itemView.findViewById(R.id.rl_item_click_sliding_menu);
        }
    }


}
