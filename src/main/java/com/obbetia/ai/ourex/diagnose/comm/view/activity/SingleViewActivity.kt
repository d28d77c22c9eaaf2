/*
 * Shows each FoundFragment by replacing the flContainer content through commitFragment. It can
 * also set the fragment's arguments and add the transaction to the back stack.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.activity

import android.os.Bundle
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment

/**
 * @description: 单活模式下基于Fragment的Activity,所有的Fragment显示都需要使用 showFragment() 方法来显示
 */
abstract class SingleViewActivity : FoundActivity() {

    override fun getLayoutId(): Int {
        return R.layout.single_view_activity
    }

    open fun showFragment(fragment: FoundFragment, bundle: Bundle? = null, retain: Boolean = false) {
        commitFragment { _, fragmentTransaction ->
            bundle?.let(fragment::setArguments)
            fragmentTransaction.replace(R.id.flContainer, fragment)
            if (retain) {
                // The back stack entry is named by fragment.toString(), so a later back press can
                // pop this replace and restore the previous fragment.
                fragmentTransaction.addToBackStack(fragment.toString())
            }
        }
    }

}
