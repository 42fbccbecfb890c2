/*
 * Runs BasicFragment with mode 0, which matches none of getQuotes' branches, so no rows are loaded
 * into its list.
 */
package com.welvirix.supirivadan.fragment;

import com.welvirix.supirivadan.utils.Posts;

public class FansFragment extends BasicFragment {

    @Override
    public String getUrl() {
        return "https://quotes-api.example/supiri_wadan/Api/Usererposts";
    }

    @Override
    protected int getActivityId() {
        return 0;
    }

    @Override
    public void onItemClicked(Posts posts) {

    }
}
