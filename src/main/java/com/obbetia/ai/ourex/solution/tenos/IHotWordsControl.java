/*
 * Package-private contract for a single boolean on/off hot-words switch.
 */
package com.obbetia.ai.ourex.solution.tenos;

interface IHotWordsControl {
    // 动态唤醒词设置
    void setHotWordsEnable(boolean enable);
}
