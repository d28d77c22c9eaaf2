package com.obbetia.angel.voice.api;

/**
 * Injection of type 0. It receives voice selection of a list item by index and name.
 */
public abstract class BaseControl extends VoiceInJection {

    /**
     * 选中事件回调
     * @param index 选中的索引
     * @param name  选中项的名字
     * @return 此次选中事件处理完给出的反馈信息
     */
    public abstract String onVoiceSelect(long index, String name);

    @Override
    public int getType() {
        return 0;
    }
}
