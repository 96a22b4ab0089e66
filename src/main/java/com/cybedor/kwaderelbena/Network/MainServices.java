/*
 * Retrofit description of the server API; each call returns an RxJava Observable that
 * RegisterPresenter subscribes to. Both sign-up calls post to the same multipart register
 * endpoint: one sends text fields only, the other adds work images and certification images as
 * extra parts. The three place lists share one GET path chosen by name, with id as the parent
 * filter.
 */
package com.cybedor.kwaderelbena.Network;

import com.cybedor.kwaderelbena.Models.baseModel.BaseModel;
import com.cybedor.kwaderelbena.Models.certificationModel.CertificationsModel;
import com.cybedor.kwaderelbena.Models.placeModel.PlaceModel;
import com.cybedor.kwaderelbena.Models.userModel.UserModel;

import io.reactivex.Observable;

import java.util.*;

import okhttp3.*;
import retrofit2.http.*;

public interface MainServices {
    /** "countries", "areas" of a country or "cities" of an area. */
    @GET("{list}")
    Observable<BaseModel<List<PlaceModel>>> getPlaces(@Path("list") String list, @Query("id") int parentId);

    @GET("settings")
    Observable<BaseModel<Map<String, String>>> getSettings();

    @Multipart
    @POST("register")
    Observable<BaseModel<UserModel>> registerUser(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("register")
    Observable<BaseModel<UserModel>> register(@PartMap Map<String, RequestBody> fields,
                                              @Part List<MultipartBody.Part> images,
                                              @Part List<MultipartBody.Part> certifications);

    @GET("certifications")
    Observable<CertificationsModel> getCertification(@Header("Authorization") String token,
                                                     @Query("categories") String categories);
}
