/*
 * Page adapter for the salary slip: position 0 gives a new Penerimaan fragment and any other
 * position a new Potongan fragment.
 */
package id.co.selvetro.absensi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import id.co.selvetro.absensi.Driver.FragmentPenerimaanV2;
import id.co.selvetro.absensi.Driver.FragmentPotonganV2;

/**
 * The two salary-slip tabs: 0 Penerimaan (allowances), 1 Potongan (deductions).
 */
public class Pager extends FragmentStatePagerAdapter {

    /**
     * Set by the caller. Positions above 1 would also get Potongan, so the count should match the
     * two tabs.
     */
    private int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        // As a state adapter it may destroy off-screen fragments and keep only their saved state;
        // only the visible one is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // A new fragment is made for each request, so the pages hold no state from this
            // adapter.
            return new FragmentPenerimaanV2();
        }
        return new FragmentPotonganV2();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
