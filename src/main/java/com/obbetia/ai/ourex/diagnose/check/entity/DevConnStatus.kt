/*
 * Describes the device-connection check shown to the user as a numeric code plus logo, topic text,
 * description text and picture resource ids. Each state method overwrites all five fields in place
 * using the given Context's string resources. One instance can therefore be moved between states,
 * and doAssign copies another instance's fields into it.
 */
package com.obbetia.ai.ourex.diagnose.check.entity

import android.content.Context
import com.obbetia.ai.ourex.diagnose.R

data class DevConnStatus(
    var code: Int = -1,
    var logo: Int = -1,
    var topic: String = "",
    var desc: String = "",
    var picture: Int = -1
) {

    companion object {
        const val PREPARE = 1
        const val CHECKING = 2
        const val FAIL_OPEN = 3
        const val FAIL_OPEN_MANUAL = 4
        const val FAIL_MOUNT = 5
        const val FAIL_SUPPORT = 6
        const val SUCCESS = 7
    }

    /**
     * Returns nothing, unlike the success and failure methods, so it cannot be chained.
     */
    fun prepare(context: Context) {
        this.code = PREPARE
        this.logo = -1
        this.topic = context.getString(R.string.dc_topic_prepare)
        this.desc = ""
        this.picture = -1
    }

    /**
     * Resetting picture to -1 keeps a hint image from an earlier FAIL_OPEN_MANUAL state from
     * carrying over to this reused instance.
     */
    fun success(context: Context): DevConnStatus {
        this.code = SUCCESS
        this.logo = R.mipmap.ic_normal_success
        this.topic = context.getString(R.string.dc_topic_ready)
        this.desc = context.getString(R.string.dc_desc_ready)
        this.picture = -1
        return this
    }

    fun checking(context: Context) {
        this.code = CHECKING
        this.logo = R.mipmap.ic_normal_loading
        this.topic = context.getString(R.string.dc_topic_working)
        this.desc = context.getString(R.string.dc_desc_working)
        this.picture = -1
    }

    fun failOpen(context: Context): DevConnStatus {
        this.code = FAIL_OPEN
        this.logo = R.mipmap.dc_check_failed
        this.topic = context.getString(R.string.dc_topic_open_failed)
        this.desc = context.getString(R.string.dc_desc_open_failed)
        this.picture = -1
        return this
    }

    /**
     * Only this state sets picture. It defaults to ic_conexant_open_hint, and a caller may pass
     * another drawable id instead.
     */
    fun failOpenManual(context: Context, photo: Int = R.mipmap.ic_conexant_open_hint): DevConnStatus {
        this.code = FAIL_OPEN_MANUAL
        this.logo = R.mipmap.dc_check_failed
        this.topic = context.getString(R.string.dc_topic_open_manual)
        this.desc = context.getString(R.string.dc_desc_open_manual)
        this.picture = photo
        return this
    }

    fun failMount(context: Context): DevConnStatus {
        this.code = FAIL_MOUNT
        this.logo = R.mipmap.dc_check_failed
        this.topic = context.getString(R.string.dc_topic_mount_failed)
        this.desc = context.getString(R.string.dc_desc_mount_failed)
        this.picture = -1
        return this
    }

    fun failSupport(context: Context): DevConnStatus {
        this.code = FAIL_SUPPORT
        this.logo = R.mipmap.dc_check_failed
        this.topic = context.getString(R.string.dc_topic_not_support)
        this.desc = context.getString(R.string.dc_desc_not_support)
        this.picture = -1
        return this
    }

    /**
     * Copies field by field instead of replacing the reference, so anything holding this instance
     * sees st's state.
     */
    fun doAssign(st: DevConnStatus) {
        this.code = st.code
        this.logo = st.logo
        this.topic = st.topic
        this.desc = st.desc
        this.picture = st.picture
    }

}
