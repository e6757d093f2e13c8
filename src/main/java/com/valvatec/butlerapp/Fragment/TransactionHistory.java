/*
 * Shows a user's completed transactions as year tabs, a pager of months and a list of the
 * transactions in the shown month. getCompleteTransaction fetches every year in one request, and
 * the response loop stores each year's list in arrayListHashMap, appends the year to
 * transactionYears and adds a tab, so a tab's position indexes transactionYears. Selecting a tab
 * regroups that year by month through groupByMonth, which rebuilds stringArrayList and data_value;
 * the totals go to a new ViewPageAdapter, and the RecyclerView shows the month on the current
 * page. Paging the ViewPager swaps the list to the month at the new page position in
 * stringArrayList.
 */
package com.valvatec.butlerapp.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.Adapter.TransactionAdapter;
import com.valvatec.butlerapp.Adapter.ViewPageAdapter;
import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Models.CompleteTransaction;
import com.valvatec.butlerapp.Models.TransactionTotalAmount;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;
import com.valvatec.butlerapp.Services.ConnectivityReceiver;
import com.valvatec.butlerapp.SessionManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistory extends Fragment {

    @BindView(R.id.img_toolbar_icon)
    ImageView imgToolbarIcon;
    @BindView(R.id.txt_toolbar)
    TextView txtToolbar;
    @BindView(R.id.noDataFound)
    ImageView noDataFound;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.increase_btn)
    ImageView increaseBtn;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.recylerView)
    RecyclerView recylerView;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    Unbinder unbinder;
    private Dialog progressDialog;
    private SessionManager sessionManager;
    /**
     * Years in the order their tabs were added, so index i is the label of tab i.
     */
    private ArrayList<String> transactionYears;
    /**
     * Maps a year to a copy of that year's transactions, filled once from the response.
     */
    private HashMap<String, ArrayList<CompleteTransaction.DataBean.TransactionDataBean>> arrayListHashMap;
    /**
     * Holds the list most recently built in the response loop; each year gets its own new list.
     */
    private ArrayList<CompleteTransaction.DataBean.TransactionDataBean> dataBeanArrayList;
    /**
     * Maps a month name to its transactions for the selected year only; it is replaced on each tab
     * selection.
     */
    private Map<String, ArrayList<CompleteTransaction.DataBean.TransactionDataBean>> monthlyTransactions;
    private TransactionAdapter transactionAdapter;
    private ArrayList<CompleteTransaction.DataBean.TransactionDataBean> selectedMonthTransactions;
    /**
     * Per-month totals handed to ViewPageAdapter; groupByMonth clears and refills this same list
     * instance each time it runs.
     */
    private ArrayList<TransactionTotalAmount> data_value;
    /**
     * Month names in first-seen order; index i is ViewPager page i and also the key into
     * monthlyTransactions for that page.
     */
    private ArrayList<String> stringArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_transcation_history, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        // settingData must run before the request, because showDialog and the response callback
        // use the dialog and collections it creates.
        settingData();
        if (ConnectivityReceiver.isConnected()) {
            getCompleteTransaction();
        } else {
            AppController.getInstance().customSnackBar(rootView, getString(R.string.connect_to_internet));
        }
        clickListener();
        // onPageScrolled fires many times while a page moves, and position is the leftmost page in
        // view, so the list follows the page being dragged across.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedMonthTransactions = monthlyTransactions.get(stringArrayList.get(position));
                transactionAdapter = new TransactionAdapter(selectedMonthTransactions);
                recylerView.setAdapter(transactionAdapter);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    private void clickListener() {
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // An empty map means no response has been stored yet; otherwise the tab position
                // indexes transactionYears to pick the year's list to group.
                if (arrayListHashMap != null && arrayListHashMap.size() != 0) {
                    monthlyTransactions = groupByMonth(arrayListHashMap.get(transactionYears.get(tab.getPosition())));
                }
                // groupByMonth has just refilled data_value, so the new adapter gets the selected
                // year's monthly totals.
                if (data_value != null)
                    viewPager.setAdapter(new ViewPageAdapter(getActivity(), data_value, transactionYears.get(tab.getPosition())));
                // Shows the month on the pager's current page, found by its name at that index in
                // stringArrayList.
                selectedMonthTransactions = monthlyTransactions.get(stringArrayList.get(viewPager.getCurrentItem()));
                transactionAdapter = new TransactionAdapter(selectedMonthTransactions);
                recylerView.setAdapter(transactionAdapter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    void initView() {
        txtToolbar.setText(getResources().getString(R.string.transaction_history));
    }

    void settingData() {
        transactionYears = new ArrayList<>();
        arrayListHashMap = new HashMap<>();
        data_value = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        progressDialog = AppController.getInstance().initProgressDialog(getActivity());
        // Not cancelable, so the dialog stays until hideDialog runs in onResponse, onFailure or
        // onDestroyView.
        progressDialog.setCancelable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recylerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A request may still be running; its dialog goes with the view.
        hideDialog();
    }

    void hideDialog() {
        // The isShowing checks make repeated hide or show calls do nothing extra, since several
        // paths call each.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void getCompleteTransaction() {
        showDialog();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // The session's user id is sent as the butler_id form field.
        Call<CompleteTransaction> call = apiService.getCompleteTransaction(sessionManager.getUserId());
        call.enqueue(new Callback<CompleteTransaction>() {
            @Override
            public void onResponse(Call<CompleteTransaction> call, Response<CompleteTransaction> response) {
                // Nothing is shown once the view is gone, or for an HTTP error status, which
                // carries no body.
                if (getView() == null || response.body() == null) {
                    hideDialog();
                    return;
                }
                // A success flag of 0 means no data: the main layout is hidden, the empty-state
                // image is shown and the server's message is toasted.
                if (response.body().getSuccess() == 0) {
                    hideDialog();
                    mainLayout.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                    Toast.makeText(TransactionHistory.this.getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    hideDialog();
                    mainLayout.setVisibility(View.VISIBLE);
                    noDataFound.setVisibility(View.GONE);

                    // The map entry and year are stored before addTab because adding the first tab
                    // to an empty TabLayout selects it and runs onTabSelected, which reads both by
                    // tab position. A year repeated in the response overwrites its map entry but
                    // still gets a second tab.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        dataBeanArrayList = new ArrayList<>();
                        dataBeanArrayList.addAll(response.body().getData().get(i).getTransaction_data());
                        arrayListHashMap.put(response.body().getData().get(i).getYear(), dataBeanArrayList);
                        transactionYears.add(response.body().getData().get(i).getYear());
                        tabs.addTab(tabs.newTab().setText(response.body().getData().get(i).getYear()));
                    }
                }
            }

            @Override
            public void onFailure(Call<CompleteTransaction> call, Throwable t) {
                Log.e("tag", t.toString());
                hideDialog();
                if (getView() != null)
                    AppController.getInstance().customSnackBar(getView(), getString(R.string.connect_to_internet));
            }
        });
    }

    /**
     * Groups the transactions by month name (taken from the second "/"-separated part of the date)
     * and fills data_value with each month's summed amount, in first-seen order.
     */
    Map<String, ArrayList<CompleteTransaction.DataBean.TransactionDataBean>> groupByMonth(List<CompleteTransaction.DataBean.TransactionDataBean> transaction_data) {

        Map<String, ArrayList<CompleteTransaction.DataBean.TransactionDataBean>> transactionsByMonth = new HashMap<>();
        data_value.clear();
        stringArrayList = new ArrayList<>();
        for (int i = 0; i < transaction_data.size(); i++) {

            // The date's second "/"-separated part must be a month number from 1 to 12, since it
            // indexes the month array after subtracting 1; text that is not a number makes
            // parseInt throw.
            int month = Integer.parseInt(transaction_data.get(i).getDate().split("/")[1]);

            // Names come from the default locale: "15/03/2019" gives 3, index 2, which is "March"
            // in an English locale.
            String monthName = new
                    DateFormatSymbols().getMonths()[month - 1];
            ArrayList<CompleteTransaction.DataBean.TransactionDataBean> list;
            // A HashMap keeps no order, so stringArrayList records each month name the first time
            // it is seen, and that order becomes the page order.
            if (transactionsByMonth.containsKey(monthName)) {
                list = transactionsByMonth.get(monthName);
                list.add(transaction_data.get(i));
                transactionsByMonth.put(monthName, list);

            } else {
                list = new ArrayList<>();
                stringArrayList.add(monthName);
                list.add(transaction_data.get(i));
                transactionsByMonth.put(monthName, list);
            }

        }

        // transactionsByMonth.size() equals stringArrayList.size(), because a name is added to the
        // list only when it first enters the map.
        for (int i = 0; i < transactionsByMonth.size(); i++) {
            // For "15/03" with amount 10.5, "02/03" with 4.5 and "20/01" with 7, the pages are
            // March then January with totals 15.0 and 7.0. Each month's list holds at least one
            // item, so setMonthAmount runs at least once per month.
            TransactionTotalAmount transactionTotalAmount = new TransactionTotalAmount();
            Double sum = 0.0;
            transactionTotalAmount.setMonthName(stringArrayList.get(i));
            for (int k = 0; k < transactionsByMonth.get(stringArrayList.get(i)).size(); k++) {
                // Double.valueOf throws on an amount that is not a number.
                Double value = Double.valueOf(transactionsByMonth.get(stringArrayList.get(i)).get(k).getTotal_amount());
                sum = sum + value;
                transactionTotalAmount.setMonthAmount(sum);
            }
            data_value.add(transactionTotalAmount);
        }

        return transactionsByMonth;
    }

    @OnClick({R.id.img_toolbar_icon, R.id.increase_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_icon:
                // Opens the drawer through HomeActivity's static instance.
                HomeActivity.getInstance().openDrawer();
                break;
            case R.id.increase_btn:
                // ViewPager clamps the index to the last page, so tapping while on the last page
                // leaves it there.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }
}
