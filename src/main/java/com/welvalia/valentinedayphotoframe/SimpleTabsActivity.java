/*
 * Hosts a two-page ViewPager, holding the frame grid and the saved creations, with tabs above it.
 * It opens on the page whose index is read from preferences under "tab". TabsPagerAdapter keeps
 * the fragments and their titles in two lists that addFragment fills in step. The TabLayout builds
 * its tabs from those titles once the pager has its adapter.
 */
package com.welvalia.valentinedayphotoframe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.MyCreationFragment;

public class SimpleTabsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int selectedTab;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are inflated with
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.frames_activity);
        //selecting the tab which was opened before on this activity
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Must be read before setupViewPager, which passes it to setCurrentItem.
        selectedTab = prefs.getInt("tab", 0);

        viewPager = findViewById(R.id.viewpager1);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // Called after the pager has its adapter, so the tabs are built from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Selected and unselected text are both white, so only the red indicator marks the current
        // tab.
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Adding order sets the page index: 0 is Frames and 1 is My Creation. SelectFrame stores 0
        // under "tab" to come back to Frames.
        adapter.addFragment(new OneFragment(), "Frames");
        adapter.addFragment(new MyCreationFragment(), "My Creation");

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedTab);
    }

    final class TabsPagerAdapter extends BasePagerAdapter {
        /**
         * Parallel lists in which entry i of each belongs to page i, so add to them only through
         * addFragment.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public TabsPagerAdapter(FragmentManager manager) {

            super(manager);
        }

        @Override
        public final Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public final int getCount() {

            return mFragmentList.size();
        }

        public final void addFragment(Fragment fragment, String title) {

            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public final CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to Page1, reusing an instance already in the task rather than stacking
        // another.
        startActivity(new Intent(getApplicationContext(), Page1.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
