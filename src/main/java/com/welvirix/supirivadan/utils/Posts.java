/*
 * Holds one quotes row as plain strings that cannot change after construction. Only num, img and
 * title have getters; they serve the details link, the asset picture and the row text.
 */
package com.welvirix.supirivadan.utils;

/**
 * One row of the quotes table, its fields in the table's column order.
 */
public class Posts {
    private final String num, id, status, category, img, title, date, uname, uid, like;

    public Posts(String num, String id, String status, String category, String img, String title,
                 String date, String uname, String uid, String like) {
        this.num = num;
        this.id = id;
        this.status = status;
        this.category = category;
        this.img = img;
        this.title = title;
        this.date = date;
        this.uname = uname;
        this.uid = uid;
        this.like = like;
    }

    /**
     * Callers send this value as the "id" extra to DetailsActivity.
     */
    public String getNum() {
        return num;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
