/*
 * Feeds an indicator view pager with two tabs. Their titles come from titles, and their pages are
 * FamilyInviteListFragment instances built with the tab's position, which the fragment uses to
 * choose which users to load.
 */
package com.zenlemex.chatapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quliao.tuodan.R
import com.shizhefei.view.indicator.IndicatorViewPager
import com.zenlemex.chatapp.fragments.FamilyInviteListFragment

/**
 * The invite page's tabs: users online (tab 0) and new users (tab 1).
 */
class FamilyInvitePageAdapter(private val activity: Activity, fragmentManager: FragmentManager) :
    IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

    private val titles = intArrayOf(R.string.family_invite_tab_online, R.string.family_invite_tab_new)

    override fun getCount() = titles.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        // Reuses convertView when the indicator passes one; the tab layout's root must be a
        // TextView, or the cast fails.
        val tab = (convertView ?: LayoutInflater.from(activity).inflate(R.layout.tab_family_invite, container, false)) as TextView
        tab.setText(titles[position])
        return tab
    }

    override fun getFragmentForPage(position: Int): Fragment = FamilyInviteListFragment.newInstance(position)
}
