/*
 * Lists a butler's tasks as cards, each showing a labelled task id and date built from localized
 * strings and the row's ButlerHistoryNotRModal. A tap on a card is forwarded to the
 * OnItemClickMyTask callback with that row's order uid, task description and task type. The
 * caller's list is read by position, and the context supplies the label strings for every bind.
 */
package com.valvatec.butlerapp.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.butlerapp.Interfaces.OnItemClickMyTask;
import com.valvatec.butlerapp.Models.ButlerHistoryNotRModal;
import com.valvatec.butlerapp.R;

import java.util.ArrayList;

public class MytasksAdapter extends RecyclerView.Adapter<MytasksAdapter.MyViewHolder> {

    Context context;
    /**
     * Caller-owned list of task rows; its size is the item count.
     */
    ArrayList<ButlerHistoryNotRModal> arrayList;
    /**
     * Receives the order uid, description and type of the tapped card.
     */
    OnItemClickMyTask onItemClickMyTask;

    public MytasksAdapter(Context context, ArrayList<ButlerHistoryNotRModal> arrayList,
                          OnItemClickMyTask onItemClickMyTask) {
        this.context = context;
        this.arrayList = arrayList;
        this.onItemClickMyTask = onItemClickMyTask;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tasks_item, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final ButlerHistoryNotRModal butlerHistoryNotRModal = arrayList.get(position);
        // The label and the value are joined with a single space, so a uid of 42 reads as the
        // task_id label, a space, then 42.
        holder.txt_order_id.setText(context.getString(R.string.task_id)+" "+butlerHistoryNotRModal.getOrderUid());
        holder.txt_date.setText(context.getString(R.string.date)+" "+butlerHistoryNotRModal.getDate());

        // A new listener is set on every bind and replaces the one left from the holder's previous
        // row, so a tap always reports the model captured in this bind.
        holder.cv_item_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickMyTask.OnItemClick(butlerHistoryNotRModal.getOrderUid(),butlerHistoryNotRModal.getTaskdescription(),butlerHistoryNotRModal.getTaskType());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_order_id, txt_date, txt_time;
        CardView cv_item_row;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_order_id = itemView.findViewById(R.id.txt_order_id);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_time = itemView.findViewById(R.id.txt_time);
            cv_item_row = itemView.findViewById(R.id.cv_item_row);

        }
    }
}
