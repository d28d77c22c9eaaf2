/*
 * Holds one list row's data: a type code, display texts, an untyped value and optional options.
 */
package com.obbetia.ai.ourex.diagnose.comm.view.adapter

import com.obbetia.ai.ourex.diagnose.comm.ext.IdName

open class UIListViewCell(var type: Int = -1,//条目类型
                     var name: String = "",//条目名称
                     var hint: String = "",//条目提示文本
                     var extra: String = "",//条目附加文本
                     var value: Any? = null,//条目的值
                     var opts: List<IdName>? = null){
    /**
     * Returns value as T, falling back to setDefault when value is null or the cast fails.
     */
    private inline fun <reified T> value(setDefault: T): T = value as? T ?:setDefault
}
