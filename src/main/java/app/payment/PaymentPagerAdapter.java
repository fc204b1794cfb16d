/*
 * Supplies the two pages of the payment pager, scan-and-pay and RTGS details, with tab titles
 * taken from string resources.
 */
package app.payment;

import android.content.Context;

import com.lorlanix.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class PaymentPagerAdapter extends FragmentPagerAdapter {
    public final Context context;

    @Override
    public final int getCount() {
        // Fixed at two pages; getPageTitle and getItem treat every position other than 0 as the
        // RTGS page, so the count and those branches must change together.
        return 2;
    }

    public PaymentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position == 0) {
            return this.context.getResources().getString(R.string.scan_and_pay);
        }
        return this.context.getResources().getString(R.string.rtgs_details);
    }

    // Page 0 holds the scan-and-pay card, page 1 the RTGS details.
    @Override
    public final Fragment getItem(int position) {
        if (position == 0) {
            return new ScanFragment();
        }
        return new RTGSFragment();
    }
}
