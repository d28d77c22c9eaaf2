package com.obbetia.ai.ourex.diagnose.comm.event

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.LiveData

/**
 * StatefulLiveData.kt
 *
 * describe：带状态的LiveData，AsyncBlock 通过它推送 start、progress、finish 三种 [Stateful]
 */
class StatefulLiveData : LiveData<Stateful>()
