/*
 * Lays out a horizontal strip of step headers that fills its parent: each arrow is half the parent
 * height wide, and the remaining width is split evenly among the blocks. A cell whose value is
 * Boolean true is selected, which picks light text and the second of its two tag images.
 */
package com.obbetia.ai.ourex.diagnose.check.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewAdapter
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewCell
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewHolder

class StepCheckHeadAdapter(context: Context): UIListViewAdapter<UIListViewCell>(context) {

    private var wArrow = 0
    private var wBlock = 0

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.check_by_step_head_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UIListViewHolder {
        return super.onCreateViewHolder(parent, viewType).apply {
            // Widths come from the parent and list size when a holder is created. For example, a
            // 1000×100 parent with 3 items gives wArrow 50 and wBlock (1000 − 100) / 3 = 300.
            wArrow = parent.height / 2
            wBlock = (parent.width - (wArrow * (list.size - 1))) / list.size
        }
    }

    override fun onBindViewHolder(holder: UIListViewHolder, position: Int) {
        val data = list[position]

        //最后一项不显示箭头，其余项宽度包含箭头
        if(list.size - 1 == position) {
            holder.setVisibility(R.id.vArrowEnd, View.GONE)
            holder.itemView.layoutParams.width = wBlock
        } else {
            holder.setVisibility(R.id.vArrowEnd, View.VISIBLE)
            // In that example the non-last cells are 350 wide and the last is 300, which adds up
            // to 1000.
            holder.itemView.layoutParams.width = wBlock + wArrow
        }

        val selected = (data.value as? Boolean) == true

        holder.setText(R.id.tvContent, data.name)

        val textColor = if(selected) R.color.text_light else R.color.text_dark
        holder.setTextColor(R.id.tvContent, ContextCompat.getColor(context, textColor))

        // The image is set only when opts holds exactly two entries, with index 0 for unselected
        // and index 1 for selected; otherwise the view keeps its current image.
        val opts = data.opts ?: return
        if(opts.size != 2) return
        holder.setImageDrawable(R.id.imTag, opts[if(selected) 1 else 0].id)
    }
}
