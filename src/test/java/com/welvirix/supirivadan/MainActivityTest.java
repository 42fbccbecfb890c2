/*
 * Robolectric tests for the tab screen, list rows, search and the rate dialog, all read from the
 * bundled vadan.db. The data holds five titles: Q1 and Q2 are Love, Q3 and Q4 are Heart Break, and
 * the Fans tab lists none. Every test starts a fresh MainActivity after resetting the Facebook SDK
 * flag. tab() switches pages, and titles() binds every row of a list.
 */
package com.welvirix.supirivadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.welvirix.supirivadan.sub_activity.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String Q1 = "Love is the bridge between two hearts";
    private static final String Q2 = "Every love story is beautiful";
    private static final String Q3 = "A broken heart still beats";
    private static final String Q4 = "Lost love leaves a quiet heart";
    private static final String Q5 = "Patience turns small steps into miles";

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // FacebookSdk keeps its state in statics, which outlive each test's Application.
        Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
        // The flag is private, so it is reached by reflection. Setting it to false makes
        // MainActivity's sdkInitialize run again against this test's Application.
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the pager attach and lay out the first pages before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView tab(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the tag FragmentPagerAdapter gives each page: "android:switcher:<pager
        // id>:<position>".
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Binds every row of the list and returns the titles they show. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding holders directly covers rows that are not laid out on screen
            // too. Each row's picture must have decoded, so the drawable must be non-null.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            assertNotNull(((ImageView) holder.itemView.findViewById(R.id.post_image)).getDrawable());
            titles.add(((TextView) holder.itemView.findViewById(R.id.post_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void firstRunCopiesTheDatabaseAndHomeListsEveryQuote() {
        assertTrue(activity.getSupportActionBar().isShowing());
        // The database file exists after start-up, which shows the bundled copy was written on
        // first open.
        assertTrue(activity.getDatabasePath("vadan.db").exists());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals(Arrays.asList(Q1, Q2, Q3, Q4, Q5), titles(tab(0)));
    }

    @Test
    public void eachTabListsItsCategory() {
        assertEquals(Arrays.asList(Q1, Q2), titles(tab(1)));
        assertEquals(Arrays.asList(Q3, Q4), titles(tab(2)));
        // The Fans tab's adapter has no rows.
        assertEquals(0, tab(3).getAdapter().getItemCount());
        // Tab 3 destroyed the Love tab's view; coming back builds it again with the same rows.
        assertEquals(Arrays.asList(Q1, Q2), titles(tab(1)));
    }

    @Test
    public void tapOnRowOpensDetailsWithItsNum() {
        RecyclerView love = tab(1);
        // findViewHolderForAdapterPosition works only for rows that are laid out. Position 1 of
        // Love is Q2, whose num is "2".
        love.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));
    }

    @Test
    public void searchListsMatchingTitlesAndOpensDetails() {
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView();
        // Passing true submits the query, which must start SearchActivity with the text.
        search.setQuery("love", true);
        Intent submitted = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), submitted.getComponent().getClassName());
        assertEquals("love", submitted.getStringExtra("text"));

        // Built from the submitted intent, so it receives the same "text" extra.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, submitted).setup().get();
        RecyclerView list = results.findViewById(R.id.recycler_view);
        // LIKE '%love%' ignores case: Q1 ("Love…"), Q2 ("…love…") and Q4 ("Lost love…") match,
        // while Q3 and Q5 do not.
        assertEquals(Arrays.asList(Q1, Q2, Q4), titles(list));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 of the results is Q4, so the extra must be "4".
        assertEquals("4", shadowOf(results).getNextStartedActivity().getStringExtra("id"));
    }

    /** Opens the rate dialog from the menu and answers it. */
    private AlertDialog answerRate(int button) {
        // Clicks the menu item, takes the newest dialog and presses the given button. The idle
        // call lets any intent that is started get recorded.
        shadowOf(activity).clickMenuItem(R.id.rate);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPage() {
        // If the negative answer started anything, the next getNextStartedActivity call would
        // return that intent instead of the market one.
        assertFalse(answerRate(AlertDialog.BUTTON_NEGATIVE).isShowing());
        answerRate(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.welvirix.supirivadan"),
                shadowOf(activity).getNextStartedActivity().getData());

        // No store app: only a browser answers.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.welvirix.supirivadan");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // checkActivities(true) makes startActivity throw for intents nothing resolves. Only the
        // web intent has a resolver, a fake browser, so the market intent fails and the activity
        // must fall back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        answerRate(AlertDialog.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
