/*
 * Declares the Retrofit endpoints to upload a post with files, like a post and delete a post. Each
 * returns a raw ResponseBody call that the caller must execute or enqueue.
 */
package com.welvirix.supirivadan.service;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    @Multipart
    @POST("Usererposts")
    Call<ResponseBody> uploadMultiple(
            @Part("title") RequestBody title,
            @Part("user_name") RequestBody user_name,
            @Part("user_id") RequestBody user_id,
            @Part List<MultipartBody.Part> files
    );

    /**
     * Liking is a GET request with the post id in the path.
     */
    @GET("Like/{id}")
    Call<ResponseBody> likePost(
        @Path("id") long id
    );

    @DELETE("Usererposts/{id}")
    Call<ResponseBody> deletePost(
            @Path("id") long id
    );

}
