/*
 * Shows device information in a list, filling each row from one cell: the cell's name goes into
 * the title view and its hint into the content view.
 */
package com.obbetia.ai.ourex.diagnose.index.adapter

import android.content.Context

import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewAdapter
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewCell
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewHolder

/**
 * 设备信息适配器
 */
class DeviceInfoAdapter(context: Context) : UIListViewAdapter<UIListViewCell>(context) {

    /**
     * viewType is ignored, so every row uses the same item layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.index_device_info_item
    }

    override fun onBindViewHolder(holder: UIListViewHolder, position: Int) {
        val cell = list[position]

        holder.setText(R.id.tvTitle, cell.name)
        holder.setText(R.id.tvContent, cell.hint)
    }

}
