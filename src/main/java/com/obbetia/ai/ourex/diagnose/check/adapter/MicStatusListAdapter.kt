/*
 * Binds each AudioAnalyseResult into a two-column grid cell. The cell shows the microphone name
 * and a status label whose text and colour come from the status, and cells in the last row get no
 * bottom margin.
 */
package com.obbetia.ai.ourex.diagnose.check.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.entity.AudioAnalyseResult
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewAdapter
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewHolder

class MicStatusListAdapter(context: Context): UIListViewAdapter<AudioAnalyseResult>(context) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.mic_check_status_item
    }

    companion object {
        const val COLUMNS = 2
    }

    //元素在第几行
    private fun row(index: Int): Int {
        // COLUMNS is 2, so the remainder is only 0 or 1 and this rounds up: 5 items give 2 + 1 = 3
        // rows, and 4 items give 2 rows.
        return index / COLUMNS + (index % COLUMNS)
    }

    /**
     * A cell is in the last row when row(position + 1) reaches totalRow. With 5 items only
     * position 4 does; with 4 items positions 2 and 3 both do.
     */
    override fun onBindViewHolder(holder: UIListViewHolder, position: Int) {

        //元素列表，总行数
        val totalRow = row(list.size)

        //最后一行无需边距
        holder.setMarginBottom(if (row(position + 1) == totalRow)
            0
        else
            context.resources.getDimensionPixelSize(R.dimen.x30))

        val data = list[position]
        holder.setText(R.id.tvName, String.format(context.getString(R.string.format_mic_name), data.name))

        // Only SUCCESS and WARNING get their own text, and any other status shows as an error; the
        // colour below uses the same mapping.
        val statusResId = when(data.status) {
            AudioAnalyseResult.SUCCESS -> R.string.mic_status_normal
            AudioAnalyseResult.WARNING -> R.string.mic_status_warning
            else -> R.string.mic_status_error
        }
        holder.setText(R.id.tvStatus, context.getString(statusResId))

        val statusColor = when(data.status) {
            AudioAnalyseResult.SUCCESS -> R.color.dc_status_normal
            AudioAnalyseResult.WARNING -> R.color.dc_status_warning
            else -> R.color.dc_status_error
        }
        holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, statusColor))
    }
}
