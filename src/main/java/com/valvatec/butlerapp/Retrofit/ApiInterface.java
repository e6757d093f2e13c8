/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation at run time
 * through ApiClient.getApiClient().create(ApiInterface.class), as TransactionHistory does. Every
 * method is a POST to a path relative to the client's base URL and returns a Call that sends
 * nothing until execute or enqueue is called, with the response body converted into the named
 * model class. All but one are form-encoded, sending each @Field argument as a name=value pair in
 * the request body. The accept, pickup, complete and reject order actions share the butler_id plus
 * order_uid pair and the AcceptModal response type.
 */
package com.valvatec.butlerapp.Retrofit;

import com.valvatec.butlerapp.Models.AcceptModal;
import com.valvatec.butlerapp.Models.ButlerHistoryModal;
import com.valvatec.butlerapp.Models.CompleteTransaction;
import com.valvatec.butlerapp.Models.LoginModal;
import com.valvatec.butlerapp.Models.LogoutModal;
import com.valvatec.butlerapp.Models.OrderDetailsModal;
import com.valvatec.butlerapp.Models.TransactionByYear;
import com.valvatec.butlerapp.Models.UploadProfileImageModal;
import com.valvatec.butlerapp.Models.UserProfileModal;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * uploadImage is the one multipart call: its part name carries a filename so the image part is
 * sent as a file named image.jpg, and user_id goes as a second part, both as RequestBody objects
 * whose media type the caller sets. updateRiderLocation sends its coordinates as strings in lat
 * and lng fields, and getOrderDetails keys on user_id rather than butler_id.
 */
public interface ApiInterface {
    /**
     * METHOD_POST
     * call login api
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginModal> getLoginStatus(@Field("email") String email,
                                    @Field("password") String password,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("device_token") String deviceToken,
                                    @Field("device_type") String deviceType);


    /**
     * METHOD_POST
     * call get user profile api
     */
    @FormUrlEncoded
    @POST("getuserprofile")
    Call<UserProfileModal> getUserProfile(@Field("user_id") String user_id);

    /**
     * METHOD_POST
     * call user logout api
     */
    @FormUrlEncoded
    @POST("logout")
    Call<LogoutModal> getUserLogout(@Field("user_id") String user_id);

    /**
     * METHOD_POST
     * call order accept by butler api
     */
    @FormUrlEncoded
    @POST("OrderAcceptByButler")
    Call<AcceptModal> getAcceptByButler(@Field("butler_id") String butler_id,
                                        @Field("order_uid") String order_uid);

    /**
     * METHOD_POST
     * call order completed by butler api
     */
    @FormUrlEncoded
    @POST("OrderCompletedByButler")
    Call<AcceptModal> getCompletedByButler(@Field("butler_id") String butler_id,
                                           @Field("order_uid") String order_uid);

    /**
     * METHOD_POST
     * call order pickup by butler api
     */
    @FormUrlEncoded
    @POST("OrderPickupByButler")
    Call<AcceptModal> getPickUpByButler(@Field("butler_id") String butler_id,
                                        @Field("order_uid") String order_uid);

    /**
     * METHOD_POST
     * call order reject by butler api
     */
    @FormUrlEncoded
    @POST("OrderRejectByButler")
    Call<AcceptModal> getRejectByButler(@Field("butler_id") String butler_id,
                                        @Field("order_uid") String order_uid);

    /**
     * METHOD_POST
     * call butler history api
     */
    @FormUrlEncoded
    @POST("GetButlerHistory")
    Call<ButlerHistoryModal> getButlerHistory(@Field("butler_id") String butler_id);

    /**
     * METHOD_POST
     * call get complete transaction api
     */
    @FormUrlEncoded
    @POST("CompleteTransactionHistory")
    Call<CompleteTransaction> getCompleteTransaction(@Field("butler_id") String butler_id);

    /**
     * METHOD_POST
     * call get transaction by year api
     */
    @FormUrlEncoded
    @POST("TransactionHistory")
    Call<TransactionByYear> getTransactionByYear(@Field("butler_id") String butler_id,
                                                 @Field("year") String year);

    /**
     * METHOD_POST
     * call tracking butler api
     */
    @FormUrlEncoded
    @POST("ButlerTrackingDetails")
    Call<UploadProfileImageModal> updateRiderLocation(@Field("butler_id") String butler_id,
                                                      @Field("order_uid") String order_uid,
                                                      @Field("lat") String lat,
                                                      @Field("lng") String lng);

    /**
     * METHOD_POST
     * call get order details api
     */
    @FormUrlEncoded
    @POST("orderlistdetail")
    Call<OrderDetailsModal> getOrderDetails(@Field("user_id") String user_id,
                                            @Field("order_uid") String order_uid);


    /**
     * Method.POST
     * Uploading edit profile image
     */
    @Multipart
    @POST("uploadprofileimage")
    Call<UploadProfileImageModal> uploadImage(@Part("image\"; filename=\"image.jpg\" ") RequestBody fileToUpload,
                                              @Part("user_id") RequestBody user_id);

}
