/*
 * Pager adapter that builds one page per TransactionTotalAmount, showing the month name followed
 * by the year given to the constructor and that month's amount in dollars with two decimals. Each
 * page is inflated in instantiateItem, added to the container and returned as its own key, which
 * isViewFromObject and destroyItem both rely on.
 */
package com.valvatec.butlerapp.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.butlerapp.Models.TransactionTotalAmount;
import com.valvatec.butlerapp.R;

import java.util.ArrayList;
import java.util.Locale;

public class ViewPageAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TransactionTotalAmount> data_value;
    TextView monthYear,monthAmount;

    String yearName;


    public ViewPageAdapter(Context context, ArrayList<TransactionTotalAmount> data, String yearName) {
        this.context = context;
        // The inflater is fetched once from the context's system service and reused for every
        // page.
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data_value = data;
        this.yearName=yearName;
    }

    @Override
    public int getCount() {
        return data_value.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = layoutInflater.inflate(R.layout.pager_list_items, container, false);

        monthYear=v.findViewById(R.id.monthYear);
        monthAmount=v.findViewById(R.id.monthAmount);


        monthYear.setText(String.format("%s %s", data_value.get(position).getMonthName(),yearName));
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale, so 1234.5
        // becomes "$ 1234.50".
        monthAmount.setText(String.format("$ %s", String.format(Locale.ENGLISH,"%.2f",data_value.get(position).getMonthAmount())));

        container.addView(v);
        return v;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
