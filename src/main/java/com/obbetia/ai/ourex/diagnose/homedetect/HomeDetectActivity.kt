package com.obbetia.ai.ourex.diagnose.homedetect

import com.obbetia.ai.ourex.diagnose.index.view.DiagnoseActivity

/**
 * 设置页“检测”入口（am start）：与语音助手的诊断入口同为诊断工具首页
 */
class HomeDetectActivity : DiagnoseActivity()
