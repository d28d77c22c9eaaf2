/*
 * Runs a microphone check screen as a four-step state machine over MicCheckStatus codes: PREPARE,
 * PLAYING, ANALYSE and FINISH. Tapping the button in PREPARE checks free storage and asks the view
 * model to play test audio. The playSt observer then moves to ANALYSE and starts analysis on
 * success, or returns to PREPARE with an alert on failure. The analyseSt observer always ends in
 * FINISH, stores the results in AppHolder.micCheckList and fills the result views. updateWidgets
 * reads status.code to set the button text, enablement and listener and to choose which view group
 * shows, while a self-reposting runnable animates the progress view during playback.
 */
package com.obbetia.ai.ourex.diagnose.check.view

import android.animation.ObjectAnimator
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.check.adapter.MicStatusListAdapter
import com.obbetia.ai.ourex.diagnose.check.entity.AudioAnalyseResult
import com.obbetia.ai.ourex.diagnose.check.entity.MicCheckStatus
import com.obbetia.ai.ourex.diagnose.check.vm.MicCheckViewModel
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder
import com.obbetia.ai.ourex.diagnose.comm.event.LiveBus
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulObserver
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.utils.AnimUtils
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment
import com.obbetia.ai.ourex.diagnose.comm.widget.VoiceProgressView
import com.obbetia.ai.ourex.solution.tenos.TenUtils

class AudioCheckFragment : FoundFragment() {

    companion object{
        /**
         * LiveBus key posted when the button is tapped in the FINISH state.
         */
        const val KEY_NEXT = "AudioCheckFragment@key_next"
    }

    private val TAG = "AudioCheckFragment"

    internal lateinit var vm: MicCheckViewModel

    private lateinit var vHorHalfLine:Guideline
    private lateinit var btNext: Button

    //hint views
    private lateinit var vGroupHint: Group
    lateinit var   imLogo: ImageView
    lateinit var   tvTopic: TextView
    lateinit var   tvDesc: TextView

    //play views
    private lateinit var vGroupPlay:Group
    lateinit var vPlayProgress: VoiceProgressView

    //result views
    private lateinit var vGroupResult:Group
    lateinit var  tvMicAmount: TextView
    private lateinit var vgMicList: RecyclerView
    /**
     * Built with context!! on first use, so it must first be touched while the fragment is
     * attached; onViewCreated first uses it inside a post.
     */
    private val micAdapter by lazy { MicStatusListAdapter(context!!) }

    /**
     * Holds the current step; each change to code here is followed by an updateWidgets call so the
     * views match it.
     */
    private val status by lazy { MicCheckStatus() }

    override fun getLayoutId(): Int {
        return R.layout.check_audio_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the event under this key, vm.prepare runs only if viewModelReady() reports the view
        // model exists.
        lifeObserve<Unit>("DeviceCheckFragment@key_next") {
            if(viewModelReady()){
                vm.prepare()
            }
        }
        // Kept for switchRecordMode, which sends parameter strings through it.
        mAudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun onStop() {
        super.onStop()
        // Sets both nonlinear parameters to mode 0 every time the fragment stops.
        switchRecordMode(0)
    }

    private fun switchRecordMode(mode:Int) {
        // Only devices for which TenUtils.isSupportHuwenWakeup returns true get the parameters;
        // for mode 0 the strings are "ourex_nonlinear=0" and "ourex_nonlinear_src=0".
        if(activity!=null && TenUtils.isSupportHuwenWakeup(activity!!)){
            mAudioManager?.let {
                it.setParameters("ourex_nonlinear=" + mode)
                it.setParameters("ourex_nonlinear_src=" + mode)
                Log.d(TAG, "switch mode : " + mode.toString())
            }
        }
    }

    /**
     * Null until onCreate; the ?.let in switchRecordMode skips the calls while it is null.
     */
    private var mAudioManager: AudioManager? = null

    override fun onInitViewModel() {
        super.onInitViewModel()

        vm = MicCheckViewModel(context!!)
        // onStart begins the progress animation at once, and onFinish cancels it before the next
        // state is chosen.
        watch(vm.playSt, StatefulObserver<Results<Unit>> {
            onStart {
                vPlayProgress.postDelayed(playAnimRunnable,0)
            }
            onFinish {
                vPlayProgress.removeCallbacks(playAnimRunnable)
                if (!it.successful()) {
                    hintView.showAlert(
                        getString(R.string.hint),
                        getString(R.string.dc_play_audio_failed),
                        false,
                        getString(R.string.make_sure),
                        null,
                        getString(R.string.cancel),
                        { finish() }
                    )
                    // Back to PREPARE so the quick-check button is enabled again for a retry.
                    status.code=MicCheckStatus.PREPARE
                    updateWidgets()
                }else{
                    status.code=MicCheckStatus.ANALYSE
                    updateWidgets()
                    // Analysis starts only after the state is ANALYSE, so the loading view is
                    // already showing.
                    vm.startAnalyse()
                }
            }
        })

        watch(vm.analyseSt, StatefulObserver<Results<List<AudioAnalyseResult>>> {
            onFinish {
                if (!it.successful()) {
                    hintView.showToast(getString(R.string.dc_analyse_audio_failed))
                }

                // FINISH is reached whether analysis succeeded or not; a failure only adds the
                // toast above.
                status.code=MicCheckStatus.FINISH
                updateWidgets()

                // Null data is treated as no microphones, giving a count of 0 and an empty list.
                val result = it.data ?: emptyList<AudioAnalyseResult>()
                AppHolder.micCheckList = result

                //set mic count
                tvMicAmount.text = String.format(getString(R.string.format_mic_amount),result.size)
                //set list status
                micAdapter.append(result, true)
                micAdapter.notifyDataSetChanged()

                // True if any entry's status is not SUCCESS; an empty list gives false.
                val hasException = result.find {result->
                    result.status!= AudioAnalyseResult.SUCCESS
                }!=null
                // The failure icon and texts show if the analysis call failed or any mic is not
                // SUCCESS; for example, two mics with one failing gives dc_check_failed and the
                // repair text.
                val isSuccessful = it.successful() && !hasException

                //set window
                val logoRes = if(isSuccessful) R.mipmap.ic_normal_success else R.mipmap.dc_check_failed
                imLogo.setImageDrawable(ContextCompat.getDrawable(activity!!, logoRes))

                tvTopic.text = getString(if (isSuccessful) R.string.dc_mic_no_except else R.string.dc_mic_has_except)
                tvDesc.text = if (isSuccessful) "" else getString(R.string.dc_contract_repair)
            }
        })
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        //init views
        vHorHalfLine = view.findViewById(R.id.vHorHalfLine)

        //bottom
        btNext = view.findViewById(R.id.btNext)

        //hint views
        vGroupHint = view.findViewById(R.id.vGroupHint)
        imLogo = view.findViewById(R.id.imLogo)
        tvTopic = view.findViewById(R.id.tvTopic)
        tvDesc = view.findViewById(R.id.tvDesc)

        //play views
        vGroupPlay = view.findViewById(R.id.vGroupPlay)
        vPlayProgress = view.findViewById(R.id.vPlayProgress)

        //result views
        vGroupResult = view.findViewById(R.id.vGroupResult)
        tvMicAmount = view.findViewById(R.id.tvMicAmount)
        vgMicList = view.findViewById(R.id.vgMicList)
        // Microphone entries are laid out two per row.
        vgMicList.layoutManager = GridLayoutManager(view.context, 2)
        // The adapter is attached in a post, so it is set after the current layout pass instead of
        // during onViewCreated.
        vgMicList.post {
            vgMicList.adapter = micAdapter
        }

        //set status
        status.code=MicCheckStatus.PREPARE
        // Each view creation starts from PREPARE, whatever status held before.
        updateWidgets()
    }

    private fun updateWidgets(){
        // All four touch and focus flags change together, and a disabled button also gives up
        // focus.
        val clickable:(Button,Boolean)->Unit = {bt,clickable->
            bt.isEnabled = clickable
            bt.isFocusable = clickable
            bt.isFocusableInTouchMode = clickable
            bt.isClickable = clickable
            if(clickable) bt.requestFocus() else bt.clearFocus()
        }

        when(status.code){
            MicCheckStatus.PREPARE->{ //ready to check
                btNext.text = getString(R.string.dc_mic_quick_check)
                clickable(btNext,true)
                // The listener is set again each time PREPARE is entered; PLAYING and ANALYSE keep
                // it but disable the button.
                btNext.setOnClickListener {
                    val availableBytes = context?.let{FileUtils.availableBytes(it)}
                    FoundLog.d("availableBytes = $availableBytes"+"B")
                    // Needs at least 20*1024*1024 = 20971520 bytes free; a null result, when there
                    // is no context, counts as too little, and the alert's confirm action finishes
                    // the screen.
                    if(availableBytes==null || availableBytes< 20*1024*1024){
                        //hint less storage spacing
                        hintView.showAlert(
                            getString(R.string.hint),
                            getString(R.string.less_storage_spacing),
                            false,
                            getString(R.string.make_sure),
                            { finish() },
                            null,
                            null
                        )
                        status.code=MicCheckStatus.PREPARE
                        updateWidgets()
                    }else{
                        val isHuwen = AudioAutoAdapt.isHuwen(context!!)
                        val isBuiltIdAudio = AudioAutoAdapt.isBuiltIdAudio(context!!)
                        // Plays with argument 2 when isHuwen is true or the audio is not built in,
                        // otherwise with 1; both branches enter PLAYING before playback starts.
                        if(isHuwen || !isBuiltIdAudio){
                            status.code=MicCheckStatus.PLAYING
                            updateWidgets()
                            vm.startPlay(2)
                        }else{
                            status.code=MicCheckStatus.PLAYING
                            updateWidgets()
                            vm.startPlay(1)
                        }
                    }
                }

                vGroupHint.visibility = View.GONE
                vGroupPlay.visibility = View.VISIBLE
                // The progress view restarts empty each time this state is shown.
                vPlayProgress.setCurrentPercent(0f)
                vGroupResult.visibility = View.GONE
            }
            MicCheckStatus.PLAYING->{ //playing test audio
                btNext.text = getString(R.string.dc_mic_checking)
                clickable(btNext,false)

                vGroupHint.visibility = View.GONE
                vGroupPlay.visibility = View.VISIBLE
                vPlayProgress.setCurrentPercent(0f)
                vGroupResult.visibility = View.GONE
            }
            MicCheckStatus.ANALYSE->{ //analysing
                //hint-wrap_content
                vHorHalfLine.setGuidelinePercent(0f)
                //next btn
                btNext.text = getString(R.string.dc_mic_checking)
                clickable(btNext,false)
                //window content
                vGroupHint.visibility = View.VISIBLE
                vGroupPlay.visibility = View.GONE
                vGroupResult.visibility = View.GONE
                //logo
                showLoadingAnimator(true)
                //image
                imLogo.setImageDrawable(ContextCompat.getDrawable(activity!!, R.mipmap.ic_normal_loading))
                //topic
                tvTopic.text = getString(R.string.dc_wait_analysis_topic)
                //desc
                tvDesc.text = getString(R.string.dc_wait_analysis_desc)
            }
            MicCheckStatus.FINISH->{ //result
                vHorHalfLine.setGuidelinePercent(.5f)
                //next btn
                btNext.text = getString(R.string.check_next)
                clickable(btNext,true)
                // Replaces the PREPARE listener, so a tap now posts KEY_NEXT instead of starting
                // another check.
                btNext.setOnClickListener {
                    LiveBus.setValue(KEY_NEXT,Unit)
                }
                //window content
                vGroupHint.visibility = View.VISIBLE
                vGroupPlay.visibility = View.GONE
                vGroupResult.visibility = View.VISIBLE
                //logo
                showLoadingAnimator(false)

                // The view model is stopped once results show; onDestroyView relies on this and
                // skips its own stop in FINISH.
                vm.stop(true)
            }
        }
    }

    private var cAnimator: ObjectAnimator? = null
    private fun showLoadingAnimator(isRotate:Boolean){
        if(isRotate){
            // Reuses the animator only if it targets the current imLogo; after the view is
            // recreated imLogo is a new view, so a fresh rotation is built.
            if(cAnimator?.target == imLogo){
                cAnimator?.start()
            }else{
                // If AnimUtils.rotate returns null, cAnimator becomes null and no rotation runs.
                cAnimator = AnimUtils.rotate(imLogo)?.apply { start() }
            }
        }else{
            // Cancels the animator only if it is running, then always applies cleanRotate to
            // imLogo.
            if(cAnimator?.isRunning == true)cAnimator?.cancel()
            AnimUtils.cleanRotate(imLogo)
        }
    }

    /**
     * Time in milliseconds for one full sweep through the progress elements.
     */
    internal val playAnimDuration = 3000L
    internal var playTrigCount = 0
    /**
     * Lazy so the Runnable can post itself again by this property.
     */
    internal val playAnimRunnable: Runnable by lazy {
        Runnable {
            val ele = vPlayProgress.elements()
            // Each tick shows playTrigCount/ele and then wraps the counter; with 10 elements it
            // shows 0, 0.1 … 0.9, then 0 again.
            vPlayProgress.setCurrentPercent(playTrigCount/1f/ele)
            playTrigCount++
            playTrigCount %=ele

            // Splits the sweep evenly by Long division, so 10 elements give 3000/10 = 300 ms
            // between ticks.
            val delay = playAnimDuration/ele
            vPlayProgress.postDelayed(playAnimRunnable,delay)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending tick so the runnable stops posting to the destroyed view.
        vPlayProgress.removeCallbacks(playAnimRunnable)

        showLoadingAnimator(false)
        // Stops playback or analysis still in progress; in FINISH, updateWidgets has already
        // called vm.stop(true).
        if(status.code!=MicCheckStatus.FINISH)vm.stop(true)
    }
}
