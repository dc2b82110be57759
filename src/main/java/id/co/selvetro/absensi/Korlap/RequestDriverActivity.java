/*
 * Tabbed screen for a korlap's driver requests: a ViewPager holds the two tab fragments and a
 * TabLayout takes its tab labels from the pager adapter. Up and back both close the screen with a
 * slide-out animation.
 */
package id.co.selvetro.absensi.Korlap;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.selvetro.absensi.R;

/**
 * Driver requests of the korlap in two tabs: "Request In" (asked of this korlap) and
 * "Request Out" (made by this korlap, with the button to create one).
 */
public class RequestDriverActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_driver);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tabLayout = findViewById(R.id.tab_layout_request);
        viewPager = findViewById(R.id.pager_request);
        // The adapter is bound to the activity's fragment manager, so the two tab fragments live
        // with this activity.
        viewPager.setAdapter(new RequestPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds one tab for each page and reads its label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private static class RequestPagerAdapter extends FragmentPagerAdapter {

        RequestPagerAdapter(FragmentManager fm) {
            // Only the visible tab's fragment is resumed; the other is held at STARTED, so work a
            // tab does in onResume happens only while it is shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // getCount is 2, so positions are 0 and 1; every position other than 0 gives the Out
            // tab.
            if (position == 0) {
                return TabRequestInFragment.newInstance();
            }
            return TabRequestOutFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem: 0 is In and 1 is Out.
            return position == 0 ? "Request In" : "Request Out";
        }
    }
}
