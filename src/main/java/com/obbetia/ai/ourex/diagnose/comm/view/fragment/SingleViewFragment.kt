/*
 * Inflates the subclass layout as this fragment's root and keeps its back button and title views.
 * Subclasses can then change the title text and back-button visibility through setTitle.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obbetia.ai.ourex.diagnose.R

/**
 * 染容简化，单view的Fragment，方便开发fragment
 */
abstract class SingleViewFragment : FoundFragment() {

    private var imPageBack: ImageView? = null
    private var tvPageTitle: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(getLayoutId(), container, false)
        // Any exception thrown while looking up these views is printed and the root is still
        // returned. Either field may then be null, and setTitle skips the missing view.
        try {
            imPageBack = root.findViewById(R.id.imPageBack)
            // The back button starts hidden; only setTitle with showBack true makes it visible.
            imPageBack?.visibility = View.GONE
            tvPageTitle = root.findViewById(R.id.tvPageTitle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    protected fun setTitle(title: String, showBack: Boolean = false) {
        tvPageTitle?.text = title
        imPageBack?.visibility = if (showBack) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
