/*
 * Subclasses pick a layout per view type and bind rows from list. The base class only inflates
 * rows and counts items.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表适配器基类：子类给出条目布局并绑定 [list] 中的数据
 */
abstract class UIListViewAdapter<T>(val context: Context) : RecyclerView.Adapter<UIListViewHolder>() {

    val list: MutableList<T> = ArrayList()

    @LayoutRes
    abstract fun getLayoutId(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UIListViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row the parent's layout params.
        return UIListViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false))
    }

    override fun getItemCount(): Int = list.size

    /**
     * @param clear true replaces the current items, false adds after them; the caller notifies.
     */
    fun append(items: List<T>, clear: Boolean = false) {
        if (clear) list.clear()
        // Nothing is notified here, so the caller must call a notify method once the adapter is
        // attached.
        list.addAll(items)
    }
}
