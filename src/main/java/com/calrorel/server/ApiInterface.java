/*
 * Declares for Retrofit each HTTP call the app makes;
 * ApiClient.getClient().create(ApiInterface.class) turns it into an object whose methods return
 * Call objects, run with enqueue as HomeActivity does. Paths have no leading slash, so they
 * resolve below MAINURL's own path. Gson parses the replies into the model classes.
 */
package com.calrorel.server;

import com.calrorel.model.AdsRes;
import com.calrorel.model.BookDetailsResponse;
import com.calrorel.model.BookResponse;
import com.calrorel.model.ContactusRes;
import com.calrorel.model.InterViewResponse;
import com.calrorel.model.MyFeatureResponse;
import com.calrorel.model.MypreferenceResponse;
import com.calrorel.model.SaveUnSaveResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls. Reads are GETs with query parameters; anything that changes the server's
 * state is a form POST.
 */
public interface ApiInterface {

    /**
     * type is passed through as given; BookResponse is also the reply type of the events and
     * my-list calls.
     */
    @GET("api/books")
    Call<BookResponse> Bookapi(@Query("type") String type);

    @GET("api/events")
    Call<BookResponse> EventbookList(@Query("type") String type, @Query("user_id") String userId);

    @GET("api/interviews")
    Call<InterViewResponse> Interview();

    @GET("api/ads")
    Call<AdsRes> adsURL();

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null userId sends only
     * book_id.
     */
    @GET("api/book")
    Call<BookDetailsResponse> bookDetailsURL(@Query("book_id") String bookId, @Query("user_id") String userId);

    /**
     * Fields go URL-encoded in the body; Retrofit leaves out a field whose value is null rather
     * than sending it empty.
     */
    @FormUrlEncoded
    @POST("api/contactus")
    Call<ContactusRes> contactus(@Field("user_id") String userId, @Field("email") String email,
                                 @Field("mobile") String mobile, @Field("first_name") String firstName,
                                 @Field("last_name") String lastName, @Field("message") String message);

    @GET("api/features")
    Call<MyFeatureResponse> getMyfeatures(@Query("user_id") String userId);

    @GET("api/preferences")
    Call<MypreferenceResponse> myPreferenceURL(@Query("user_id") String userId);

    @GET("api/mylist")
    Call<BookResponse> mylistURL(@Query("user_id") String userId);

    /**
     * Both event posts reuse AdsRes as their reply type; HomeActivity ignores the body of this
     * one.
     */
    @FormUrlEncoded
    @POST("api/adsevent")
    Call<AdsRes> saveAdsevent(@Field("ads_id") String adsId);

    @FormUrlEncoded
    @POST("api/bookevent")
    Call<AdsRes> savebookevent(@Field("book_id") String bookId, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/events/toggle")
    Call<SaveUnSaveResponse> saveunsaveEventlist(@Field("user_id") String userId, @Field("book_id") String bookId);

    /**
     * ids is sent as a single feature_id value, exactly as given.
     */
    @FormUrlEncoded
    @POST("api/features/toggle")
    Call<MyFeatureResponse> saveunsavefeatures(@Field("user_id") String userId, @Field("feature_id") String ids);

    @FormUrlEncoded
    @POST("api/mylist/toggle")
    Call<SaveUnSaveResponse> saveunsavelist(@Field("user_id") String userId, @Field("book_id") String bookId);

    @FormUrlEncoded
    @POST("api/preferences/toggle")
    Call<MypreferenceResponse> saveunsavepreference(@Field("user_id") String userId, @Field("category_id") String ids);
}
