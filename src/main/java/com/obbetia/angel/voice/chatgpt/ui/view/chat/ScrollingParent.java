/*
 * Flag interface implemented by the content layout and read by answer holders.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.chat;

/**
 * 该接口只需要确定父布局是否消费了滚动事件
 */
interface ScrollingParent {
    boolean isParentConsumed();
}
