/*
 * Receives the Posts of a tapped list row from MyAdapter.
 */
package com.welvirix.supirivadan.adapter;

import com.welvirix.supirivadan.utils.Posts;

public interface SelectListner {
    void onItemClicked(Posts posts);
}
