/*
 * onCreate builds the page once: a list of device facts and four buttons, each of which starts one
 * check's activity. The class is open so another entry activity can show the same page unchanged.
 */
package com.obbetia.ai.ourex.diagnose.index.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbetia.ai.ourex.common.utils.MicTestUtils
import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.view.BluethCheckActivity
import com.obbetia.ai.ourex.diagnose.check.view.CheckByStepActivity
import com.obbetia.ai.ourex.diagnose.collect.view.RecordersCollectActivity
import com.obbetia.ai.ourex.diagnose.comm.view.activity.FoundActivity
import com.obbetia.ai.ourex.diagnose.comm.view.adapter.UIListViewCell
import com.obbetia.ai.ourex.diagnose.gather.repos.GatherLocalRepos
import com.obbetia.ai.ourex.diagnose.gather.view.GatherLogActivity
import com.obbetia.ai.ourex.diagnose.index.adapter.DeviceInfoAdapter

/**
 * 诊断工具首页：列出设备信息，并进入各项检测（语音检测、遥控器麦克风检测、日志采集、唤醒音频采集）
 */
open class DiagnoseActivity : FoundActivity() {

    /**
     * Lazy, so the adapter is built after the Activity exists and can serve as its context.
     */
    private val infoAdapter by lazy { DeviceInfoAdapter(this) }

    override fun getLayoutId(): Int = R.layout.diagnose_index_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvPageTitle).text = getString(R.string.diagnose_title)

        val vList = findViewById<RecyclerView>(R.id.vList)
        vList.layoutManager = LinearLayoutManager(this)
        // clear = true with no notify is enough because the adapter is not yet attached to the
        // list.
        infoAdapter.append(deviceInfo(), true)
        vList.adapter = infoAdapter

        // Only the voice check button asks for focus, so it is the one selected when the page
        // opens.
        entry(R.id.btFuncVoice, CheckByStepActivity::class.java).requestFocus()
        entry(R.id.btFuncHandset, BluethCheckActivity::class.java)
        entry(R.id.btFuncGather, GatherLogActivity::class.java)
        entry(R.id.btFuncCollect, RecordersCollectActivity::class.java)
    }

    /**
     * Returns the view so the caller can chain on it, as with requestFocus above.
     */
    private fun entry(id: Int, target: Class<out Activity>): View = findViewById<View>(id).apply {
        setOnClickListener { startActivity(Intent(this@DiagnoseActivity, target)) }
    }

    /**
     * The same facts the gathered log's META block names: model, chassis, active id, app version
     * and the kind of far-field microphone.
     */
    private fun deviceInfo(): List<UIListViewCell> {
        // A missing package gives null, which the list shows as "".
        val version = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val wakeup = Util.isWakeUpSupport(this)
        // Both microphone kinds need wake-up support, and a built-in one wins over multi-audio.
        // Without wake-up the row always reads none.
        val mic = when {
            wakeup && Util.hasBuiltinMicrophone(this) -> R.string.index_mic_builtin
            wakeup && Util.isMultiAudioSupport(this) -> R.string.index_mic_usb
            else -> R.string.index_mic_none
        }
        // Each pair is a label resource and a value, and becomes one cell with the label as name
        // and the value as hint.
        return listOf(
            R.string.index_info_model to MicTestUtils.getSkyModel(),
            R.string.index_info_type to MicTestUtils.getSkyType(),
            R.string.index_info_active_id to GatherLocalRepos.getActiveId(this),
            R.string.index_info_version to (version ?: ""),
            R.string.index_info_mic to getString(mic)
        ).map { (name, value) -> UIListViewCell(name = getString(name), hint = value) }
    }
}
