/*
 * Shows the signed-in user's profile and lets the user replace the profile picture. On view
 * creation, initView sets up the API client, session and progress dialog. If a user id is stored
 * and the device is online, getUserData fetches the profile, fills the text views and image, saves
 * name and image to the session and broadcasts them under the "settingProfile" action. Tapping the
 * picture checks storage and camera permissions, then opens a bottom dialog to pick from the
 * gallery or take a photo. onActivityResult compresses the chosen file and uploadImage posts it,
 * refreshing the view, session and broadcast from the reply, with both requests sharing one
 * progress dialog.
 */
package com.valvatec.butlerapp.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Models.UploadProfileImageModal;
import com.valvatec.butlerapp.Models.UserProfileModal;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;
import com.valvatec.butlerapp.Services.ConnectivityReceiver;
import com.valvatec.butlerapp.SessionManager;
import com.valvatec.butlerapp.Util.ImageUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;

public class MyProfile extends Fragment {
    @BindView(R.id.img_toolbar_icon)
    ImageView imgToolBar;
    @BindView(R.id.img_profile)
    CircleImageView imgProfile;
    @BindView(R.id.txt_name_profile)
    TextView txtNameProfile;
    @BindView(R.id.txt_location_profile)
    TextView txtLocationProfile;
    @BindView(R.id.txt_toolbar)
    TextView txtToolbar;
    @BindView(R.id.riderPhone)
    TextView riderPhone;
    @BindView(R.id.riderEmail)
    TextView riderEmail;
    /**
     * Shared by getUserData and uploadImage and created in initView, so showDialog and hideDialog
     * need onCreateView to have run first.
     */
    Dialog progressDialog;
    ImageUtility imageUtility;
    ApiInterface apiInterface;
    SessionManager sessionManager;
    /**
     * A new dialog is built on each customDialog call, and the button listeners dismiss whichever
     * instance this field holds when they are clicked.
     */
    Dialog dialog;
    /**
     * Compressed path of the most recent camera capture.
     */
    String cameraImage;
    /**
     * REQUEST_IMAGE_CAPTURE and PERMISSION_REQUEST_CODE share the value 1, but they arrive through
     * different callbacks (onActivityResult versus onRequestPermissionsResult), so neither is
     * mistaken for the other.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    static final int GALLERY_REQUEST = 0;
    Uri outputFileUri;
    /**
     * Set by captureImageCamera before the camera starts; onActivityResult reads it to locate the
     * captured file.
     */
    File destination;
    String[] request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Binding must come before initView, which writes to txtToolbar.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // One Retrofit service, used by both the profile fetch and the image upload.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        sessionManager = new SessionManager(getActivity());
        imageUtility = new ImageUtility(getActivity());
        progressDialog = AppController.getInstance().initProgressDialog(getActivity());
        txtToolbar.setText(getResources().getString(R.string.my_profile));
        // An absent or empty user id means no request is made, and the screen keeps its layout
        // defaults.
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {
            if (ConnectivityReceiver.isConnected()) {
                getUserData();
            } else {
                AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), "Please connect to internet");
            }
        }
    }

    @OnClick(R.id.img_toolbar_icon)
    public void imgToolClickListner() {
        HomeActivity.getInstance().openDrawer();
    }

    /**
     * Loads the profile asynchronously; Retrofit delivers the callback on the main thread, so it
     * can touch views directly.
     */
    void getUserData() {
        showDialog();
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {
            Call<UserProfileModal> call = apiInterface.getUserProfile(sessionManager.getUserId());
            call.enqueue(new Callback<UserProfileModal>() {
                @Override
                public void onResponse(Call<UserProfileModal> call, Response<UserProfileModal> response) {
                    hideDialog();
                    // Nothing is shown once the user has left the screen, or for an HTTP error
                    // status, which carries no body.
                    if (getActivity() == null || response.body() == null) {
                        return;
                    }
                    // A success flag other than 1 means the server refused the request; its
                    // message is shown instead.
                    if (response.body().getSuccess() == 1) {
                        String address = "", city = "", zipcode = "", state = "";
                        // Without a profile object nothing on screen is updated, including the
                        // email.
                        if (response.body().getUserdata().getProfile() != null) {
                            if (response.body().getUserdata().getProfile().getProfile_image() != null &&
                                    !response.body().getUserdata().getProfile().getProfile_image().equals("")) {
                                // The picture shown is this response's image, which also replaces
                                // the session value a few lines below.
                                Glide
                                        .with(getActivity())
                                        .load(response.body().getUserdata().getProfile().getProfile_image())
                                        .into(imgProfile);
                            } else {
                                Glide
                                        .with(getActivity())
                                        .load(R.drawable.person_placeholder)
                                        .into(imgProfile);
                            }
                            // Each missing part becomes an empty string, so the location line
                            // always has three commas: address "12 Main St", city null, state
                            // "CA", zipcode "90001" gives "12 Main St,,CA,90001".
                            if (response.body().getUserdata().getProfile().getAddress() != null) {
                                address = response.body().getUserdata().getProfile().getAddress();
                            }
                            riderEmail.setText(response.body().getUserdata().getEmail());
                            riderPhone.setText(response.body().getUserdata().getProfile().getContact_number());

                            if (response.body().getUserdata().getProfile().getCity() != null) {
                                city = response.body().getUserdata().getProfile().getCity();
                            }
                            if (response.body().getUserdata().getProfile().getState() != null) {
                                state = response.body().getUserdata().getProfile().getState();
                            }
                            if (response.body().getUserdata().getProfile().getZipcode() != null) {
                                zipcode = response.body().getUserdata().getProfile().getZipcode();
                            }
                            txtLocationProfile.setText(address + "," + city + "," + state + "," + zipcode);
                            txtLocationProfile.setSelected(true);
                            txtNameProfile.setText(response.body().getUserdata().getProfile().getContact_name());
                            // Stored so that uploadImage can resend this name in its own
                            // broadcast.
                            sessionManager.setUserName(response.body().getUserdata().getProfile().getContact_name());
                            sessionManager.setUserImage(response.body().getUserdata().getProfile().getProfile_image());
                            /**
                             * broadcast the updated name and image
                             */
                            Intent returnIntent = new Intent("settingProfile");
                            returnIntent.putExtra("name", response.body().getUserdata().getProfile().getContact_name());
                            returnIntent.putExtra("image", response.body().getUserdata().getProfile().getProfile_image());
                            // Receivers match the action "settingProfile" and read the extras
                            // "name" and "image"; uploadImage sends the same shape.
                            getActivity().sendBroadcast(returnIntent);
                        }
                    } else {
                        AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<UserProfileModal> call, Throwable t) {
                    // The screen may be gone by the time the call fails, so the snackbar is
                    // skipped then, but the dialog is still hidden.
                    if (getActivity() != null)
                        AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), t.toString());
                    hideDialog();
                }
            });
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless; with two requests in flight, the first
     * reply hides the dialog for both.
     */
    void hideDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @OnClick(R.id.img_profile)
    public void onViewClicked() {
        // Runtime permissions exist only from API 23; earlier versions grant them at install, so
        // the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionGranted()) {
                requestPermission();
            } else {
                customDialog();
            }
        } else {
            customDialog();
        }
    }

    private boolean permissionGranted() {
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), CAMERA);
        // All three must be granted; if any one is missing, requestPermission asks for all three
        // again.
        return (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED &&
                cameraPermission == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        request = new String[]{
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
                CAMERA};
        ActivityCompat.requestPermissions(getActivity(), request, PERMISSION_REQUEST_CODE);
    }

    /**
     * The branches match the codes passed to startActivityForResult; cancelled results and other
     * codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            data.getExtras();
            if (ConnectivityReceiver.isConnected()) {
                // A gallery result without a data URI uploads nothing.
                if (data.getData() != null) {
                    // The content URI is resolved to a file path and compressed, and that
                    // compressed path is uploaded. No local preview is loaded here, so the picture
                    // changes only when the server replies.
                    String imagePath = imageUtility.getRealPathFromURI(getActivity(), data.getData());
                    String compressedImagePath = imageUtility.compressImage(imagePath);
                    uploadImage(compressedImagePath);
                }
            } else {
                AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), getResources().getString(R.string.connect_to_internet));
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            // The camera wrote the full image to destination through EXTRA_OUTPUT, so the result
            // intent carries no image; the path comes from the field.
            String compressedImagePath = imageUtility.compressImage(destination.getPath());
            cameraImage = compressedImagePath;
            // Previewed locally before uploading, so the picture changes even when offline.
            Glide
                    .with(getActivity())
                    .load(compressedImagePath)
                    .into(imgProfile);
            if (ConnectivityReceiver.isConnected()) {
                uploadImage(compressedImagePath);
            } else {
                AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), getResources().getString(R.string.connect_to_internet));
            }
        }
    }


    /**
     * The gallery and camera buttons start their action, then dismiss; cancel only dismisses.
     */
    public void customDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_profile);
        Button profile_dialog_gallery = dialog.findViewById(R.id.profile_dialog_gallery);
        Button profile_dialog_camera = dialog.findViewById(R.id.profile_dialog_camera);
        Button profile_dialog_cancel = dialog.findViewById(R.id.profile_dialog_cancel);
        profile_dialog_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImageGallry();
                dialog.dismiss();
            }
        });
        profile_dialog_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImageCamera();
                dialog.dismiss();
            }
        });
        profile_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Full width, content height, a transparent background and bottom gravity make the dialog
        // sit along the bottom edge of the screen.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.show();
    }

    void captureImageGallry() {
        // ACTION_PICK with an image MIME type lets any gallery app answer; the result returns
        // under GALLERY_REQUEST.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
    }

    private void captureImageCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File root = getFile();
        // Called on every capture; mkdirs returns false without error when the folder already
        // exists.
        root.mkdirs();
        String filename = getUniqueImageFilename();
        destination = new File(root, filename);
        // FileProvider turns the file into a content URI the camera app can receive; the
        // authority, package name plus ".provider", must match a provider declared in the
        // manifest.
        outputFileUri = FileProvider.getUriForFile(
                getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider", destination);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Sends the file and the user id as two request bodies; OkHttp reads the file when the request
     * is written, not here.
     */
    void uploadImage(String profileImage) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), new File(profileImage));
        // Nothing is uploaded without a stored user id.
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {
            showDialog();
            RequestBody partUserId = RequestBody.create(MediaType.parse("text/plain"), sessionManager.getUserId());
            Call<UploadProfileImageModal> call = apiInterface.uploadImage(requestFile, partUserId);
            call.enqueue(new Callback<UploadProfileImageModal>() {
                @Override
                public void onResponse(Call<UploadProfileImageModal> call, Response<UploadProfileImageModal> response) {
                    hideDialog();
                    if (getActivity() == null || response.body() == null) {
                        return;
                    }
                    if (response.body().getSuccess() == 1) {
                        AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), response.body().getMessage());
                        // A null or empty URL in data shows the placeholder, yet the session image
                        // is still overwritten with that value below.
                        if (response.body().getData() != null && !response.body().getData().equalsIgnoreCase("")) {
                            Glide
                                    .with(getActivity())
                                    .load(response.body().getData())
                                    .into(imgProfile);
                        } else {
                            Glide
                                    .with(getActivity())
                                    .load(R.drawable.person_placeholder)
                                    .into(imgProfile);
                        }
                        sessionManager.setUserImage(response.body().getData());
                        Intent returnIntent = new Intent("settingProfile");
                        returnIntent.putExtra("image", response.body().getData());
                        // The name is the session value saved by getUserData, so receivers get
                        // both extras even though only the image changed.
                        returnIntent.putExtra("name", sessionManager.getUserName());
                        getActivity().sendBroadcast(returnIntent);
                    } else {
                        AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<UploadProfileImageModal> call, Throwable t) {
                    if (getActivity() != null)
                        AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), t.toString());
                    hideDialog();
                }
            });
        }
    }

    /**
     * An empty array returns true because the loop finds no denial; Android passes an empty array
     * when the permission request is interrupted.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Every result is checked whatever the requestCode. On any denial the permissions are
        // requested again at once and a snackbar explains why. When all are granted nothing more
        // happens here, and the user taps the picture again to open the picker.
        boolean allPermissionsGranted = hasAllPermissionsGranted(grantResult);
        if (!allPermissionsGranted) {
            requestPermission();
            AppController.getInstance().customSnackBar(getActivity().getWindow().getDecorView().getRootView(), getString(R.string.you_denied_permissions));
        }
    }

    public String getUniqueImageFilename() {
        // Named from the millisecond clock, so a reading of 123456 gives img_123456.png; two
        // captures in the same millisecond would share a name.
        String timeStamp = "img_" + System.currentTimeMillis();
        return timeStamp + ".png";
    }

    private File getFile() {
        // The CustomerApp folder at the root of shared external storage, created by
        // captureImageCamera.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "CustomerApp" + File.separator);
    }
}
