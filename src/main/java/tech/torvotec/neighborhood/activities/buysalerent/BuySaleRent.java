package tech.torvotec.neighborhood.activities.buysalerent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import tech.torvotec.neighborhood.R;

/**
 * Buy / sale / rent screen with two tabs: everybody's ads (BSR.TYPE_BSR, with the filter) and the
 * user's own ads (BSR.TYPE_MY_BSR, with the add action).
 */
public class BuySaleRent extends AppCompatActivity {

    /**
     * Set by PostBSR and ViewBSR after an ad was posted, edited, deleted or an interest changed.
     * onResume then reloads both tabs and clears it.
     */
    public static boolean REFRESH_DATA = false;

    private BSR mAllAds;
    private BSR mMyAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sale_rent);
        initToolbar();

        // Each tab loads itself when it is created, so nothing is pending yet.
        REFRESH_DATA = false;
        mAllAds = BSR.newInstance(BSR.TYPE_BSR);
        mMyAds = BSR.newInstance(BSR.TYPE_MY_BSR);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (REFRESH_DATA) {
            REFRESH_DATA = false;
            if (mAllAds.isAdded())
                mAllAds.callApi();
            if (mMyAds.isAdded())
                mMyAds.callApi();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fixed two-page adapter returning the activity's own BSR instances.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? mAllAds : mMyAds;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.bsr_all_ads : R.string.bsr_my_ads);
        }
    }
}
