/*
 * Initialises the Facebook SDK, then fills the ViewPager with a FragmentPagerAdapter. The adapter
 * takes its page count and tab titles from TITLES and builds one list fragment for each position.
 * The order of TITLES and the getItem switch together decide which title sits over which list.
 */
package com.welvirix.supirivadan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.welvirix.supirivadan.fragment.FansFragment;
import com.welvirix.supirivadan.fragment.HeartBreakFragment;
import com.welvirix.supirivadan.fragment.HomeFragment;
import com.welvirix.supirivadan.fragment.LoveFragment;

/**
 * The launcher: the four list screens as tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index i titles the page that getItem builds for position i, and the array length is the page
     * count, so adding a tab means changing both places together.
     */
    private static final String[] TITLES = {"Home", "Love", "Heart Break", "Fans"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments read FacebookSdk.getApplicationContext(), also when they are restored.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // super.onCreate re-creates any saved fragments, so the SDK call has to come before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state, and its neighbours stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment is stored under the tag
                // "android:switcher:<pager id>:<position>". A restored page therefore keeps its
                // saved instance.
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new LoveFragment();
                    case 2:
                        return new HeartBreakFragment();
                    // getCount limits positions to 0..3, so the default case is reached only for
                    // position 3.
                    default:
                        return new FansFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
