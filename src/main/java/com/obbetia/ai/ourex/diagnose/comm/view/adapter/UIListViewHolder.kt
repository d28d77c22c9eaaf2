/*
 * Gives a RecyclerView row holder one place to look up child views by id and set their text,
 * colors, hints, images, height, visibility and click handlers. Every per-id setter goes through
 * getView, and each one does nothing when the id is not found in the row.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class UIListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Cache from view id to child view, filled lazily by getView. Only found views are stored, so
     * a missing id is searched again on every call.
     */
    private val views = SparseArray<View>()

    /**
     * The cast to T is unchecked at runtime, so asking for the wrong view type fails where the
     * result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(@IdRes id: Int): T? {
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById<View>(id)
            if (view != null) views.put(id, view)
        }
        return view as? T
    }

    fun getPixel(@DimenRes res: Int): Int {
        return itemView.context?.resources?.getDimensionPixelSize(res) ?: 0
    }

    /**
     * Changes the row's own margin, not a child's, and does nothing unless its layout params
     * support margins.
     */
    fun setMarginTop(pixel: Int) {
        val layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let { it.topMargin = pixel }
    }

    fun setMarginBottom(pixel: Int) {
        val layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let { it.bottomMargin = pixel }
    }

    fun setHeight(@IdRes id: Int, pixel: Int) {
        val view = getView<View>(id)
        view?.let {
            val layoutParams = it.layoutParams
            layoutParams?.height = pixel
        }
    }

    /**
     * A null text is skipped, so the view keeps what it showed before.
     */
    fun setText(@IdRes id: Int, text: CharSequence?) {
        if (text == null) return
        val view = getView<View>(id)
        view?.let {
            when (it) {
                is TextView -> it.text = text
                is EditText -> it.setText(text)
                is Button -> it.text = text
            }
        }
    }

    fun setBackgroundResource(@IdRes id: Int, @DrawableRes res: Int) {
        val view = getView<View>(id)
        view?.setBackgroundResource(res)
    }

    fun setTextColor(@IdRes id: Int, color: Int) {
        val view = getView<View>(id)
        view?.let {
            when (it) {
                is TextView -> it.setTextColor(color)
                is EditText -> it.setTextColor(color)
                is Button -> it.setTextColor(color)
            }
        }
    }

    /**
     * Only EditText children get a hint; other view types ignore the call.
     */
    fun setHint(@IdRes id: Int, text: CharSequence?) {
        if (text == null) return
        val view = getView<View>(id)
        view?.let {
            when (it) {
                is EditText -> it.hint = text
            }
        }
    }

    /**
     * res is resolved with the child's own context. Nothing happens if the drawable cannot be
     * loaded or the child is not an ImageView.
     */
    fun setImageDrawable(@IdRes id: Int, res: Int) {
        val view = getView<View>(id)
        view?.let { item ->
            val drawable = ContextCompat.getDrawable(item.context, res)
            drawable?.let { img ->
                when (item) {
                    is ImageView -> item.setImageDrawable(img)
                }
            }
        }
    }

    fun setClickListen(@IdRes id: Int, block: (view: View) -> Unit) {
        val view = getView<View>(id)
        view?.let { it.setOnClickListener { view -> block.invoke(view) } }
    }

    /**
     * Every id shares the same block, which receives the clicked view so it can branch on its id.
     */
    fun setClickListenAll(@IdRes ids: IntArray, block: (view: View) -> Unit) {
        for (id in ids) setClickListen(id, block)
    }

    fun setVisibility(@IdRes id: Int, v: Int) {
        val view = getView<View>(id)
        view?.let { it.visibility = v }
    }

}
