/*
 * Checks that BasicFragment's StoreAdapter writes a LoveQuotesResponse's date into the row's date
 * view, without attaching any fragment.
 */
package com.welvirix.supirivadan.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.welvirix.supirivadan.response.LoveQuotesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BasicFragmentTest {
    @Test
    public void storeAdapterBindsTheRowDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoveQuotesResponse row = new LoveQuotesResponse();
        row.title = "Quote";
        row.date = "2024-05-01";
        // StoreAdapter is an inner class, so it needs an enclosing fragment instance. A
        // HomeFragment that is never attached serves, and the third argument is an empty list.
        BasicFragment.StoreAdapter adapter = new HomeFragment().new StoreAdapter(
                activity, Collections.singletonList(row), new ArrayList<>());
        // A bare FrameLayout serves as the parent for inflating the row.
        BasicFragment.StoreAdapter.MyViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("2024-05-01", holder.date.getText().toString());
    }
}
