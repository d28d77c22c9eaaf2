/*
 * Shows a RecyclerView from a fixed layout whose root must be a LinearLayout; the subclass builds
 * the adapter once through onBuildAdapter.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewAdapter

abstract class ListViewFragment<T> : FoundFragment() {

    /**
     * Lazy, so the same adapter instance is attached again when the view is recreated.
     */
    protected val adapter by lazy { onBuildAdapter() }

    abstract fun onBuildAdapter(): UIListViewAdapter<T>

    private lateinit var vContent: LinearLayout
    private lateinit var vRecycler: RecyclerView

    override fun getLayoutId(): Int = R.layout.list_view_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vContent = view as LinearLayout
        vRecycler = view.findViewById(R.id.vList)

        vRecycler.adapter = adapter
    }

    fun getListView() = vRecycler
}
