/*
 * Gson model for one quote post from the server. Each public field takes the JSON key named in its
 * annotation, and a key absent from the JSON leaves its field null.
 */
package com.welvirix.supirivadan.response;

import com.google.gson.annotations.SerializedName;

public class LoveQuotesResponse {

    @SerializedName("id")
    public Integer id;

    @SerializedName("category")
    public String category;

    @SerializedName("status")
    public String status;

    @SerializedName("title")
    public String title;

    @SerializedName("photo")
    public String photo;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("date")
    public String date;

    @SerializedName("like_count")
    public String like_count;

    public LoveQuotesResponse() {
    }

    /**
     * Sets only photo and user_id. Every other field stays null.
     */
    public LoveQuotesResponse(String photo, String user_id) {
        this.photo = photo;
        this.user_id = user_id;
    }
}
