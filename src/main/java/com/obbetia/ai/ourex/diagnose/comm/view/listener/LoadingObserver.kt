/*
 * Watches Stateful updates for a FoundFragment, showing the fragment's hint-view loading dialog
 * when work starts. On finish it hides the dialog and passes the cast result to blockFinish. The
 * constructor block runs after the default text is read from resources, so loadingText, cancelAble
 * and useLoading called inside it replace the defaults.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.listener

import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.event.Stateful
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulObserver
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment

/**
 * 基于Loading的统一封装
 *
 * 使用cancelAble控制加载是否支持取消，使用useLoading控制是否显示Loading
 *
 * @param view 显示Loading的Fragment
 * @param block 初始化配置
 */
open class LoadingObserver<T>(
    private val view : FoundFragment,
    block : LoadingObserver<T>.() -> Unit = {},
) : StatefulObserver<T>(){

    protected var loadingText = "" ; set
    protected var cancelAble:Boolean = false; set
    protected var useLoading : Boolean = true ; set

    init {
        loadingText = view.getString(R.string.please_waiting)
        block(this)
    }


    fun loadingText(value:String){
        this.loadingText = value
    }

    fun cancelAble(value:Boolean){
        this.cancelAble = value
    }

    fun useLoading(value:Boolean){
        this.useLoading = value
    }

    override fun onChanged(t: Stateful?) {
        if (t == null) {
            return
        }
        when (t.state) {
            // 开始：显示Loading对话框
            Stateful.START -> {
                // Updates that arrive while the fragment's view is not ready are dropped for all
                // three states, so neither the dialog nor any block is touched.
                if (!view.isViewReady()){
                    return
                }
                if (useLoading)view.hintView.showLoading(loadingText, cancelAble =cancelAble)
                blockStart(t)
            }
            Stateful.PROGRESS -> {
                if (!view.isViewReady()){
                    return
                }
                blockProgress(t)
            }
            // 结束：可取消的Loading已被取消时不再回调
            Stateful.FINISH -> {
                if (!view.isViewReady()){
                    return
                }
                // The dialog test applies only when useLoading is true, because with loading
                // disabled no dialog is ever showing and isLoading would stop every finish.
                if (useLoading && cancelAble && !view.hintView.isLoading()){
                    return
                }
                view.hintView.hideLoading()
                // A null cast result ends the update after the dialog is hidden, so blockFinish
                // never sees null.
                val result = cast(t) ?: return
                blockFinish(result)
            }
        }
    }

}
