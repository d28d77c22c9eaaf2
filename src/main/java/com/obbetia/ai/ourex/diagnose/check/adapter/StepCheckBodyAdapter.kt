/*
 * Serves ViewPager pages directly from an in-memory fragment list, so a page position is a list
 * index and the count is whatever append and remove leave in the list.
 */
package com.obbetia.ai.ourex.diagnose.check.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class StepCheckBodyAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>(3)

    override fun getItem(position: Int) : Fragment {
       return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun append(vararg elements: Fragment) {
        fragments.addAll(elements)
    }

    fun remove(element: Fragment) {
        fragments.remove(element)
    }
}
