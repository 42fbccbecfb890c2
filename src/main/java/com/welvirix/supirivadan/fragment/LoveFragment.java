/*
 * Runs BasicFragment with the readLoveQuotes rows (mode 2) and opens DetailsActivity for a tapped
 * row.
 */
package com.welvirix.supirivadan.fragment;

import android.content.Intent;

import com.welvirix.supirivadan.sub_activity.DetailsActivity;
import com.welvirix.supirivadan.utils.Posts;

public class LoveFragment extends BasicFragment {

    /**
     * In getQuotes, 2 selects readLoveQuotes.
     */
    private static final int ACTIVITY_ID = 2;

    @Override
    public String getUrl() {
        return "https://quotes-api.example/supiri_wadan/Api/Quotes/search/AdaraWadan";
    }

    @Override
    protected int getActivityId() {
        return ACTIVITY_ID;
    }

    @Override
    public void onItemClicked(Posts posts) {
        // num comes from cursor column 0 and is sent as the "id" extra; DetailsActivity is started
        // without finishing the host.
        String pid = posts.getNum();
        Intent in = new Intent(getActivity(), DetailsActivity.class);
        in.putExtra("id", pid);
        startActivity(in);

    }

}
