/*
 * Builds a tabbed payment screen. PaymentPagerAdapter fills a ViewPager through the child fragment
 * manager, so the page fragments belong to this fragment. The pager is then linked to a TabLayout,
 * and each tab's title text is restyled with a bundled bold font at 16sp.
 */
package com.lorlanix.ui.home.fragment.payNow

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.payment.PaymentPagerAdapter
import com.lorlanix.R
import com.google.android.material.tabs.TabLayout

class PayNowFragment : Fragment() {

    lateinit var contexts: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)

        contexts = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_pay_now, container, false)
        val paymentPagerAdapter = PaymentPagerAdapter(contexts, childFragmentManager)

        rootView.findViewById<ViewPager>(R.id.vp_pay_now).adapter = paymentPagerAdapter
        // Tabs are created from the adapter's pages here, so this must follow setting the adapter
        // and precede the styling loop, which would otherwise find no tab views.
        rootView.findViewById<TabLayout>(R.id.tl_pay_now).setupWithViewPager(rootView.findViewById<ViewPager>(R.id.vp_pay_now))

        val tabs = rootView.findViewById<TabLayout>(R.id.tl_pay_now)

        // The TabLayout's first child is its strip, which holds one view per tab. Each tab view is
        // scanned for its TextView title.
        val tabStrip = tabs.getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i) as ViewGroup
            for (j in 0 until tabView.childCount) {
                val tabViewChild = tabView.getChildAt(j)
                if (tabViewChild is TextView) {
                    // A Typeface is loaded from assets again for every title. It throws if the
                    // font file is absent.
                    tabViewChild.typeface = Typeface.createFromAsset(contexts.assets, "fonts/TREBUC_Bold.TTF")
                    tabViewChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }
        }

        return rootView
    }

    override fun onDetach() {
        super.onDetach()

    }

}
