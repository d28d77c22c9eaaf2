/*
 * Runs an alert that records a short audio sample, saves it, uploads it and then shows a result
 * page with the returned log id, app version and a QR image. The constructor's type picks the
 * flow: mic and Bluetooth checks open the recorder after a one-second wait, count down MAX_SECONDS
 * and then save; the Bluetooth failure type goes straight to an upload prompt; the collect type
 * saves through saveCollect and uploads as soon as that ends. updateChangedStatus switches the
 * views and starts the save and upload work, while observers registered with watch on the view
 * model's open, save and upload states move the flow on or show an error alert. The alert closes
 * through hide or emptyBlue, which release the recording, stop the spinner and pending runnables
 * and post an exit key on LiveBus.
 */
package com.obbetia.ai.ourex.diagnose.gather.view

import android.app.ActivityManager
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.adapter.MicStatusListAdapter
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBus
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulObserver
import com.obbetia.ai.ourex.diagnose.comm.utils.AnimUtils
import com.obbetia.ai.ourex.diagnose.comm.widget.AbsSystemAlert
import com.obbetia.ai.ourex.diagnose.comm.widget.AlertView
import com.obbetia.ai.ourex.diagnose.comm.widget.LoadingView
import com.obbetia.ai.ourex.diagnose.gather.entity.GatherStatus
import com.obbetia.ai.ourex.diagnose.gather.vm.GatherLogViewModel

import java.net.URL
import java.util.Calendar

class GatherLogAlert(
    context: Context,
    type: Int
) : AbsSystemAlert(context) {
    /**
     * One of the TYPE_ constants in the companion; it is read in onViewCreated, show and
     * updateChangedStatus to choose the layout and the flow.
     */
    private var showType: Int = type
    // bluetooth checks use view model type 2, everything else type 1
    private val vm: GatherLogViewModel =
        if (showType != TYPE_BLUETOOTH_CHECK && showType != TYPE_BLUETOOTH_CHECK_FAIL) {
            GatherLogViewModel(context, 1)
        } else {
            GatherLogViewModel(context, 2)
        }
    /**
     * Holds the current GatherStatus code; only updateChangedStatus writes it.
     */
    private val status: GatherStatus by lazy {
        GatherStatus()
    }
    /**
     * Format string that takes the remaining seconds; both the countdown tick and the PREPARE
     * state fill it.
     */
    private val cdFormat = context.getString(R.string.format_gather_count_down)
    /**
     * Seconds left in the recording; set to MAX_SECONDS when opening succeeds and decremented by
     * countDownRunnable.
     */
    private var countDown = 0

    /**
     * Lazy because imLoading is lateinit and only bound in onViewCreated; building the animator
     * during construction would read it too early and throw.
     */
    private val cAnimator: ObjectAnimator by lazy {
        AnimUtils.rotate(imLoading)
    }
    private val micAdapter: MicStatusListAdapter by lazy {
        MicStatusListAdapter(
            context.applicationContext
        )
    }
    /**
     * Set by the download thread started in onViewCreated, and read on upload success to decide
     * whether mQrCodeBitmap may be shown.
     */
    private var isInitBitmap = false
    /**
     * Assigned only after getImage returns, so it may be read only when isInitBitmap is true.
     */
    private lateinit var mQrCodeBitmap: Bitmap

    private lateinit var vGroupTopBlock: Group
    private lateinit var vGroupSpeck: Group
    private lateinit var vGroupSuccess: Group
    private lateinit var vGroupMicResult: Group
    private lateinit var tvTopHint: TextView
    private lateinit var tvTopHintHead: TextView
    private lateinit var tvTopHintTail: TextView
    private lateinit var imLoading: ImageView
    private lateinit var imSuccessLogo: ImageButton
    private lateinit var imSuccessLogoMicResult: ImageButton
    private lateinit var imSuccessQR: ImageView
    private lateinit var imSuccessQRMicResult: ImageView
    private lateinit var tvLogIdAddAppVersion: TextView
    private lateinit var tvLogIdAddAppVersionMicResult: TextView
    private lateinit var vAlert: AlertView
    private lateinit var vLoading: LoadingView
    private lateinit var vgMicList: RecyclerView
    private lateinit var tvSuccessMicHint: TextView
    private lateinit var tvSpeakHint: TextView

    override fun getLayoutId(): Int {
        return R.layout.gather_work_fragment
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        vGroupTopBlock = view.findViewById(R.id.vGroupTopBlock)
        vGroupSpeck = view.findViewById(R.id.vGroupSpeck)
        vGroupSuccess = view.findViewById(R.id.vGroupSuccess)
        vGroupMicResult = view.findViewById(R.id.vGroupMicResult)
        tvTopHint = view.findViewById(R.id.tvTopHint)
        tvTopHintHead = view.findViewById(R.id.tvTopHintHead)
        tvTopHintTail = view.findViewById(R.id.tvTopHintTail)
        imLoading = view.findViewById(R.id.imLoading)
        imSuccessLogo = view.findViewById(R.id.imSuccessLogo)
        imSuccessLogoMicResult = view.findViewById(R.id.imSuccessLogoMicResult)
        tvLogIdAddAppVersion = view.findViewById(R.id.tvLogId_and_app_version)
        tvLogIdAddAppVersionMicResult = view.findViewById(R.id.tvLogId_and_app_version_MicResult)
        vAlert = view.findViewById(R.id.vAlert)
        vLoading = view.findViewById(R.id.vLoading)
        tvSuccessMicHint = view.findViewById(R.id.tvSuccessMicHint)
        tvSpeakHint= view.findViewById(R.id.tvSpeckHint)
        //根据麦克风数量变更数量与布局
        val micCheckList = AppHolder.micCheckList
        // vgMicList is bound only in this branch, so code outside the mic-check-with-microphones
        // case must not touch it; the same condition in the FINISH state chooses the mic result
        // page.
        if (showType == TYPE_MIC_CHECK && micCheckList != null && micCheckList.isNotEmpty()) {
            tvSuccessMicHint.text =
                String.format(mContext.getString(R.string.format_mic_amount), micCheckList.size)
            vgMicList = view.findViewById(R.id.vgMicList)
            // Two columns, so the microphone entries are laid out in pairs.
            vgMicList.layoutManager = GridLayoutManager(view.context, 2)
            micAdapter.append(micCheckList, true)
            vgMicList.adapter = micAdapter
            micAdapter.notifyDataSetChanged()
        } else if (showType == TYPE_BLUETOOTH_CHECK) {
            vGroupMicResult.visibility = View.GONE
            tvSpeakHint.text = mContext.getString(R.string.gather_speck_hint_bluetooth)
        }

        imSuccessQR= view.findViewById(R.id.imSuccessQR)
        imSuccessQRMicResult= view.findViewById(R.id.imSuccessQRMicResult)
        // getImage does a blocking network request, so it runs on its own thread; whether the
        // image is ready depends on whether this finishes before the upload succeeds.
        object : Thread() {
            override fun run() {
                try {
                    mQrCodeBitmap = getImage()
                    isInitBitmap = true
                } catch (e: Exception) {
                    // download failed, isInitBitmap stays false
                }
            }
        }.start()

    }

    override fun show(bundle: Bundle?) {
        super.show(bundle)

        // The collect type saves through saveCollect instead of open and save, so it needs only
        // the upload observer.
        if (showType != TYPE_COLLECT_RECORD) {
            watch(vm.openSt, StatefulObserver<Results<Unit>> {
                onFinish {
                    if (!it.successful()) {
                        // Stops a countdown that may already be posted, so no save starts after a
                        // failed open.
                        vGroupSpeck.removeCallbacks(countDownRunnable)
                        vAlert.setTitle(mContext.getString(R.string.hint)).setContent(
                            it.msg ?: mContext.getString(R.string.operate_failed)
                        )
                            .setPositive(mContext.getString(R.string.make_sure)) { hide() }
                            .shown(true)
                        return@onFinish
                    }

                    // Successful open switches to the recording views and starts the countdown at
                    // once: a delay of 0 makes the first tick show the full MAX_SECONDS.
                    updateChangedStatus(GatherStatus.COLLECTING)
                    countDown = MAX_SECONDS
                    vGroupSpeck.postDelayed(
                        countDownRunnable,
                        0
                    )
                }
            })

            watch(vm.saveSt, StatefulObserver<Results<Unit>> {
                onFinish {
                    // The spinner started by the SAVING state is stopped whether the save worked
                    // or not.
                    vGroupTopBlock.visibility = View.GONE
                    imLoading.visibility = View.GONE
                    cAnimator.cancel()
                    AnimUtils.cleanRotate(imLoading)

                    if (!it.successful()) {
                        vAlert.setTitle(mContext.getString(R.string.hint)).setContent(
                            it.msg ?: mContext.getString(R.string.operate_failed)
                        )
                            .setPositive(mContext.getString(R.string.make_sure)) { hide() }
                            .shown(true)
                        return@onFinish
                    }

                    // A Bluetooth check that found no other Bluetooth audio closes without
                    // offering an upload. emptyBlue posts KEY_EXIT_EMPTY_BLUE itself.
                    if (showType == TYPE_BLUETOOTH_CHECK && !it.othersBlueAudios) {
                        emptyBlue()
                        return@onFinish
                    }

                    val content =
                        if (showType == TYPE_BLUETOOTH_CHECK) {
                            mContext.getString(R.string.bluetooth_ask_upload_after_saved)
                        } else {
                            mContext.getString(R.string.ask_upload_after_saved)
                        }

                    vAlert.setTitle(mContext.getString(R.string.hint)).setContent(
                        content
                    ).setPositive(
                        mContext.getString(R.string.upload)
                    ) {
                        // Upload goes through updateChangedStatus, which hides the views and
                        // uploads the diagnose file; the uploadSt observer below handles the
                        // result.
                        updateChangedStatus(GatherStatus.UPLOADING)
                    }.setNegative(
                        mContext.getString(R.string.abort)
                    ) {
                        if (showType == TYPE_BLUETOOTH_CHECK && !it.othersBlueAudios) {
                            emptyBlue()
                            return@setNegative
                        }
                        hide()
                    }.shown(true)
                }
            })
        }

        watch(vm.uploadSt, StatefulObserver<Results<String>> {
            onProgress {
                // Progress events carry the log id in obj; events without a String there are
                // skipped, so the loading view keeps its last message.
                val logId = it.obj as? String ?: return@onProgress
                vLoading.setMessage(
                    logId,
                    mContext.getString(R.string.format_gather_upload_hint)
                ).shown(true)
            }
            onFinish {
                vLoading.shown(false)
                if (!it.successful()) {
                    vAlert.setTitle(mContext.getString(R.string.hint)).setContent(
                        mContext.getString(R.string.ask_try_again_after_upload_failed)
                    ).setPositive(
                        mContext.getString(R.string.repeat)
                    ) {
                        updateChangedStatus(GatherStatus.UPLOADING)
                    }
                        .setNegative(mContext.getString(R.string.cancel)) { hide() }
                        .shown(true)
                } else {
                    // The log id comes from the result data, and an empty string is used when it
                    // is null; the same id and version text fill both the plain and the mic result
                    // pages.
                    val data = it.data ?: ""
                    val packageName: String = mContext.packageName ?: ""
                    val pm: PackageManager? = mContext.packageManager
                    var versionName: String? = null
                    if (pm != null) {
                        val packageInfo: PackageInfo? = pm.getPackageInfo(packageName, 0)
                        versionName = packageInfo?.versionName
                    }
                    tvLogIdAddAppVersion.text = String.format(
                        mContext.getString(R.string.format_active_id_and_app_version), data, versionName
                    )
                    tvLogIdAddAppVersionMicResult.text = String.format(
                        mContext.getString(R.string.format_active_id_and_app_version), data, versionName
                    )
                    // Only the bitmap loaded in the background is shown; when it is not ready, the
                    // QR views keep whatever the layout gives them.
                    if (isInitBitmap){
                        imSuccessQR.setImageBitmap(mQrCodeBitmap)
                        imSuccessQRMicResult.setImageBitmap(mQrCodeBitmap)
                    }else{
                        BitmapFactory.decodeResource(
                            mContext.resources,
                            R.mipmap.ic_post_sale_qr
                        )
                    }

                    // The logos are the only controls on the result pages, so clicking one or
                    // pressing back on it closes the alert.
                    imSuccessLogo.setOnClickListener { _ ->hide() }
                    imSuccessLogoMicResult.setOnClickListener { _ ->hide() }
                    imSuccessLogo.setOnKeyListener { _, keyCode, _ ->
                        val rst = KeyEvent.KEYCODE_BACK == keyCode
                        if (rst) {
                            hide()
                        }
                        rst
                    }
                    imSuccessLogoMicResult.setOnKeyListener { _, keyCode, _ ->
                        val rst = KeyEvent.KEYCODE_BACK == keyCode
                        if (rst) {
                            hide()
                        }
                        rst
                    }
                    updateChangedStatus(GatherStatus.FINISH)
                }
            }
        })

        // For the collect type every view is hidden and the saved collection goes straight into
        // the upload of the collect file once saveCollect calls onEnd.
        if (showType == TYPE_COLLECT_RECORD) {
            handleUploadingUi()
            vm.saveCollect(object : GatherLogViewModel.Callback {
                override fun onEnd() {
                    updateChangedStatus(GatherStatus.UPLOADING)
                }
            })
        } else if(showType == TYPE_BLUETOOTH_CHECK_FAIL){
            // The Bluetooth failure type records nothing; it shows only the upload prompt, and
            // Upload sends the diagnose file.
            vGroupTopBlock.visibility = View.GONE
            vGroupSpeck.visibility = View.GONE
            imLoading.visibility = View.GONE
            vGroupSuccess.visibility = View.GONE
            vGroupMicResult.visibility =View.GONE
            vAlert.setTitle(mContext.getString(R.string.hint)).setContent(
                mContext.getString(R.string.bluetooth_ask_upload_after_saved)
            ).setPositive(
                mContext.getString(R.string.upload)
            ) {
                updateChangedStatus(GatherStatus.UPLOADING)
            }.setNegative(
                mContext.getString(R.string.abort)
            ) {
                hide()
            }.shown(true)
        }else {
            vGroupTopBlock.visibility = View.VISIBLE
            vGroupSpeck.visibility = View.GONE
            vGroupSuccess.visibility = View.GONE
            vGroupMicResult.visibility =View.GONE
            vAlert.shown(false)
            vLoading.shown(false)

            // Mic and Bluetooth checks show the spinner with a waiting text, and openRunnable
            // opens the recorder one second later; hide removes it if the alert closes first.
            imLoading.visibility = View.VISIBLE
            tvTopHintHead.visibility = View.GONE
            tvTopHintTail.visibility = View.GONE
            tvTopHint.text = mContext.getString(R.string.please_waiting)
            cAnimator.start()
            vGroupTopBlock.postDelayed(openRunnable, 1000)

        }
    }

    /**
     * Hides every group and overlay so the upload can run with only the loading view, which the
     * upload observer shows on progress.
     */
    private fun handleUploadingUi() {
        vGroupTopBlock.visibility = View.GONE
        vGroupSpeck.visibility = View.GONE
        imLoading.visibility = View.GONE
        vGroupSuccess.visibility = View.GONE
        vGroupMicResult.visibility =View.GONE
        vAlert.shown(false)
        vLoading.shown(false)
    }

    /**
     * Posts KEY_EXIT, releases and deletes the recording, and removes both pending runnables so
     * neither fires after the alert is gone, before the base class hides the view.
     */
    override fun hide() {
        LiveBus.setValue(
            KEY_EXIT,
            Unit
        )
        vm.releaseAndDelete()
        if (cAnimator.isRunning) {
            cAnimator.cancel()
            AnimUtils.cleanRotate(imLoading)
        }
        vGroupSpeck.removeCallbacks(countDownRunnable)
        vGroupTopBlock.removeCallbacks(openRunnable)
        super.hide()
    }

    /**
     * Like hide, but the recording is released with releaseAndClose, and KEY_EXIT_EMPTY_BLUE is
     * posted only after the base class has hidden the view.
     */
    private fun emptyBlue() {
        vm.releaseAndClose()
        if (cAnimator.isRunning) {
            cAnimator.cancel()
            AnimUtils.cleanRotate(imLoading)
        }
        vGroupSpeck.removeCallbacks(countDownRunnable)
        super.hide()
        LiveBus.setValue(
            KEY_EXIT_EMPTY_BLUE,
            Unit
        )
    }

    // opens the recorder after the waiting text has been shown
    private val openRunnable: Runnable = Runnable {
        // The recorder is opened first, then the views switch to PREPARE; the openSt observer
        // moves on to COLLECTING when the open ends.
        vm.open()
        updateChangedStatus(GatherStatus.PREPARE)
    }

    // ticks once per second; when the count reaches zero the recording is saved
    private val countDownRunnable: Runnable = object : Runnable {
        override fun run() {
            // With MAX_SECONDS 30, ticks show 30 down to 1 one second apart; the next tick finds
            // 0, starts SAVING and posts nothing more, so about 30 seconds pass before saving
            // starts.
            if (countDown == 0) {
                vGroupSpeck.removeCallbacks(this)
                updateChangedStatus(GatherStatus.SAVING)
            } else {
                tvTopHintHead.visibility = View.VISIBLE
                tvTopHintTail.visibility = View.VISIBLE
                tvTopHint.text = String.format(cdFormat, countDown)
                vGroupSpeck.postDelayed(this, 1000)
            }
            countDown--
        }
    }

    /**
     * Stores the new code and sets every group to match it; SAVING and UPLOADING also start view
     * model work, and codes not listed are stored with no view change.
     */
    private fun updateChangedStatus(st: Int) {
        status.code = st

        when (status.code) {
            GatherStatus.PREPARE -> {
                vGroupTopBlock.visibility = View.VISIBLE
                vGroupSpeck.visibility = View.VISIBLE
                imLoading.visibility = View.GONE
                vGroupSuccess.visibility = View.GONE
                vGroupMicResult.visibility =View.GONE
                vAlert.shown(false)
                vLoading.shown(false)

                //first show
                tvTopHint.text = String.format(
                    cdFormat,
                    MAX_SECONDS
                )
            }
            GatherStatus.COLLECTING -> {
                vGroupTopBlock.visibility = View.VISIBLE
                vGroupSpeck.visibility = View.VISIBLE
                imLoading.visibility = View.GONE
                vGroupSuccess.visibility = View.GONE
                vGroupMicResult.visibility =View.GONE
                tvTopHintHead.visibility = View.VISIBLE
                tvTopHintTail.visibility = View.VISIBLE
                vAlert.shown(false)
                vLoading.shown(false)
            }
            // saving the recording
            GatherStatus.SAVING -> {
                vGroupTopBlock.visibility = View.VISIBLE
                vGroupSpeck.visibility = View.GONE
                imLoading.visibility = View.VISIBLE
                vGroupSuccess.visibility = View.GONE
                vGroupMicResult.visibility =View.GONE
                tvTopHintHead.visibility = View.GONE
                tvTopHintTail.visibility = View.GONE
                tvTopHint.text = mContext.getString(R.string.gather_saving_file)
                vAlert.shown(false)
                vLoading.shown(false)

                // The spinner runs until the saveSt observer cancels it; save is requested before
                // the recorder is stopped, and its result arrives through that observer.
                cAnimator.start()
                vm.save()
                vm.recorder.stopRecorder()
            }
            // uploading
            GatherStatus.UPLOADING -> {
                // The collect flow already hid its views when show started, so it only uploads the
                // collect file here.
                if (showType == TYPE_COLLECT_RECORD) {
                    vm.upload(AudioAutoAdapt.MIC_TEST_COLLECT_FILE)
                } else {
                    handleUploadingUi()
                    vm.upload(AudioAutoAdapt.MIC_TEST_DIAGNOSE_FILE)
                }
            }
            // upload succeeded
            GatherStatus.FINISH -> {
                vGroupTopBlock.visibility = View.GONE
                vGroupSpeck.visibility = View.GONE
                imLoading.visibility = View.GONE
                val micCheckList = AppHolder.micCheckList
                // Same check as in onViewCreated: only a mic check with a nonempty microphone list
                // shows the mic result page, and other cases show the plain success page.
                if (showType == TYPE_MIC_CHECK && micCheckList != null && micCheckList.isNotEmpty()) {
                    vGroupSuccess.visibility = View.GONE
                    vGroupMicResult.visibility = View.VISIBLE
                    // Posted so focus is requested after the visibility change above, letting the
                    // logo take back-key events.
                    imSuccessLogoMicResult.post {
                        imSuccessLogoMicResult.requestFocus()
                    }
                } else {
                    vGroupSuccess.visibility = View.VISIBLE
                    vGroupMicResult.visibility = View.GONE
                    imSuccessLogo.post {
                        imSuccessLogo.requestFocus()
                    }
                }
                vAlert.shown(false)
                vLoading.shown(false)
            }
            else -> {
            }
        }
    }

    /**
     * Kept as a property for the methods and lambdas; the initializers above it read the
     * constructor parameter directly, because this property is assigned later in initialization
     * order.
     */
    private val mContext: Context = context

    /**
     * Scans at most 40 running services from ActivityManager and returns true as soon as one has a
     * class name equal to serviceName; an empty list gives false.
     */
    fun isServiceWork(mContext: Context, serviceName: String): Boolean {
        var isWork = false
        val myManager: ActivityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = myManager.getRunningServices(40)
        if (runningService.isEmpty()) {
            return false
        }
        for (i in runningService.indices) {
            val className: String = runningService[i].service.getClassName().toString()
            if (className == serviceName) {
                isWork = true
                break
            }
        }
        return isWork
    }

    private fun getImage(): Bitmap {
        // The query appends the year, the month padded to two digits and the day of the month
        // without padding, so the request changes once per day.
        val theDate = Calendar.getInstance()
        val siteUrl =
            "https://update.example/nj_apk/voice/xiaowei/zhinengjiance_qrcode.png?version=" + theDate.get(Calendar.YEAR)
                .toString() +
                    (if (theDate.get(Calendar.MONTH) + 1 >= 10) (theDate.get(Calendar.MONTH) + 1).toString() else "0" + (theDate.get(
                        Calendar.MONTH
                    ) + 1).toString()) + theDate.get(Calendar.DATE)
                        .toString()
        val url = URL(siteUrl)
        val conn = url.openConnection()
        conn.setDoInput(true)
        // Blocking connect and read; any exception goes back to the caller, which leaves
        // isInitBitmap false.
        conn.connect()
        val input = conn.inputStream
        val iconBitmap = BitmapFactory.decodeStream(input)
        input.close()
        return iconBitmap
    }

    companion object {
        /**
         * LiveBus keys posted when the alert closes: the first by hide, the second by emptyBlue
         * after a Bluetooth check that found no other Bluetooth audio.
         */
        const val KEY_EXIT = "GatherLogAlert@exit"
        const val KEY_EXIT_EMPTY_BLUE = "GatherLogAlert@exit_empty_blue"

        /**
         * Values for the constructor's type; the two Bluetooth types also pick view model type 2.
         */
        const val TYPE_MIC_CHECK = 0x01
        const val TYPE_BLUETOOTH_CHECK = 0x02
        const val TYPE_BLUETOOTH_CHECK_FAIL = 0x03
        const val TYPE_COLLECT_RECORD = 0x04

        /**
         * Length of the recording countdown, in one-second ticks.
         */
        private const val MAX_SECONDS = 30
    }
}
