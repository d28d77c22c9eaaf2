/*
 * Centers list items vertically when their combined height is shorter than the list. Subclasses
 * call checkIfNeedBindHolder while binding and bind only when it returns true. On the first pass
 * each item is hidden and its height is summed after layout. Once every item is counted, or the
 * sum reaches the parent height, the top spacing is computed and the whole list is rebound.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 列表的条目总高度小于列表高度时，将列表条目在竖直方向居中显示
 */
abstract class AutoCenterListViewAdapter<T>(context: Context) : UIListViewAdapter<T>(context) {
    private lateinit var parent:ViewGroup//缓存父容器以获取父容器的高度
    private var totalChildHeight = 0
    private var totalChildCount = 0//用于统计总高度时记录已遍历的条目数量
    private var verticalSpacing = -1//条目头部应该预留的空间

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UIListViewHolder {
        this.parent = parent
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * 检查现在绑定是否正确
     */
    protected fun checkIfNeedBindHolder(holder: UIListViewHolder, position: Int): Boolean{
        holder.itemView.visibility = View.VISIBLE
        //判断现在是否为真的需要做绑定
        val isEnd = (list.size - 1) == position
        if (verticalSpacing >= 0) {//已经求得需要预留高度
            holder.setMarginTop(if (position == 0) verticalSpacing else 0)
            if (isEnd) {
                // Clearing the spacing after the last item is bound makes the next data change
                // measure again.
                this.verticalSpacing = -1
            }
            return true
        }
        holder.itemView.visibility = View.INVISIBLE
        holder.itemView.post{
            totalChildHeight += holder.itemView.height
            totalChildCount += 1
            if (totalChildCount<list.size && totalChildHeight < parent.height)return@post//还没遍历完所有条目
            // Example: a parent of 1000 px with three 200 px items gives (1000 - 600) / 2 = 200.
            // An overflowing sum gives 0.
            verticalSpacing = maxOf(0, (parent.height - totalChildHeight) / 2)
            totalChildHeight = 0
            totalChildCount = 0
            notifyDataSetChanged()
        }
        return false
    }
}
