/*
 * Builds the drawer's content. onCreateView binds the views, shows the stored name and picture,
 * fills the list with four rows and registers a receiver for header updates. onDestroyView undoes
 * the registration and the binding. A row tap arrives at onItemClickListener as the row's position
 * and either swaps the fragment in R.id.container and closes the drawer, or starts logout. Logout
 * calls the server; on success it clears the SessionManager and restarts at LoginActivity. The
 * progress dialog is dismissed in both the response and the failure callback.
 */
package com.valvatec.butlerapp.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.Activity.LoginActivity;
import com.valvatec.butlerapp.Adapter.SlidingMenuAdapter;
import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Interfaces.SlidingMenuOnItemClick;
import com.valvatec.butlerapp.Models.LogoutModal;
import com.valvatec.butlerapp.Models.SlidingMenuModal;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;
import com.valvatec.butlerapp.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer of HomeActivity: a header with the butler's name and picture, kept up to date by the
 * "settingProfile" broadcast, and the rows My Tasks, My Profile, Transaction History and Logout.
 */
public class SlidingMenu extends Fragment implements SlidingMenuOnItemClick {
    @BindView(R.id.img_user_sliding_menu)
    CircleImageView imgUser;
    @BindView(R.id.txt_user_name_sliding_menu)
    TextView txtUserName;
    @BindView(R.id.rv_sliding_menu)
    RecyclerView rvSlidingMenu;
    /**
     * Returned by ButterKnife.bind; unbinding it twice throws, so it is unbound once per created
     * view.
     */
    Unbinder unbinder;

    SessionManager sessionManager;
    /**
     * Created again with each view; shown only while a logout request is pending.
     */
    Dialog progressDialog;

    /**
     * MyProfile sends the new name and image after loading the profile or uploading a picture.
     */
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra gives null for a missing extra; setHeader then shows the placeholder
            // picture for a null or empty image.
            setHeader(intent.getStringExtra("name"), intent.getStringExtra("image"));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sliding_menu, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // SessionManager supplies the stored name and image for the header and the user id sent on
        // logout.
        sessionManager = new SessionManager(getActivity());
        progressDialog = AppController.getInstance().initProgressDialog(getActivity());
        // The header shows the stored session values first, before any broadcast arrives.
        setHeader(sessionManager.getUserName(), sessionManager.getUserImage());

        // The row order is the position onItemClickListener receives.
        ArrayList<SlidingMenuModal> arrayList = new ArrayList<>();
        arrayList.add(new SlidingMenuModal(getString(R.string.my_task), R.drawable.ic_my_tasks));
        arrayList.add(new SlidingMenuModal(getString(R.string.my_profile), R.drawable.ic_my_profile));
        arrayList.add(new SlidingMenuModal(getString(R.string.transaction_history), R.drawable.ic_transaction_history));
        arrayList.add(new SlidingMenuModal(getString(R.string.logout), R.drawable.ic_logout));
        rvSlidingMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSlidingMenu.setAdapter(new SlidingMenuAdapter(arrayList, getActivity(), this));

        // Registered last, after the views are bound and the list is set, so a broadcast that
        // arrives at once finds setHeader's views present. It is registered on the activity, which
        // is also where onDestroyView unregisters it.
        getActivity().registerReceiver(profileReceiver, new IntentFilter("settingProfile"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind means no broadcast can reach setHeader after the views are
        // nulled. Each onCreateView registers once, matching this one call.
        getActivity().unregisterReceiver(profileReceiver);
        unbinder.unbind();
    }

    /**
     * An image URL is loaded by Glide into the circular view. A null or empty image, for example a
     * user with no picture, falls back to the placeholder drawable.
     */
    void setHeader(String name, String image) {
        txtUserName.setText(name);
        if (image != null && !image.equals("")) {
            Glide.with(getActivity()).load(image).into(imgUser);
        } else {
            imgUser.setImageResource(R.drawable.person_placeholder);
        }
    }

    @Override
    public void onItemClickListener(int pos) {
        // Any position other than 0 to 3 does nothing, so a new row also needs a case here at its
        // index.
        switch (pos) {
            case 0:
                showScreen(new MyTasks());
                break;
            case 1:
                showScreen(new MyProfile());
                break;
            case 2:
                showScreen(new TransactionHistory());
                break;
            case 3:
                logout();
                break;
        }
    }

    /**
     * replace removes whatever fragment is in R.id.container, so only the chosen screen stays.
     * commit schedules the swap rather than running it at once. The drawer is then closed through
     * HomeActivity's static instance.
     */
    private void showScreen(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        HomeActivity.getInstance().closeDrawer();
    }

    /**
     * Only a success from the server ends the session; the login screen then opens on a new task.
     */
    void logout() {
        // The dialog stays up until onResponse or onFailure dismisses it.
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The server is told which session to end by the user id stored in the session.
        Call<LogoutModal> call = apiInterface.getUserLogout(sessionManager.getUserId());
        call.enqueue(new Callback<LogoutModal>() {
            @Override
            public void onResponse(Call<LogoutModal> call, Response<LogoutModal> response) {
                progressDialog.dismiss();
                // A success value of 1 ends the session; any other value keeps it and shows the
                // server's message in a snackbar.
                if (response.body().getSuccess() == 1) {
                    // The session is cleared before LoginActivity starts, so the login screen
                    // opens with no stored user.
                    sessionManager.clearSessionManager();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes every activity already in the task, so
                    // Back from the login screen cannot return to the home screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<LogoutModal> call, Throwable t) {
                // On a network failure only the dialog is closed: the session stays and no message
                // is shown.
                progressDialog.dismiss();
            }
        });
    }
}
