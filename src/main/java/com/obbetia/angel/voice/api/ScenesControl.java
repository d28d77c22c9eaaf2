/*
 * Abstract injection for scene handling: it takes scene events as CustomInfos and returns a
 * feedback string, reports its scenes as a list of ScenesInfo, and is told of voice state changes.
 * getType returns 1.
 */
package com.obbetia.angel.voice.api;

import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.ScenesInfo;
import com.obbetia.angel.voice.utils.directive.VoiceState;

import java.util.List;

public abstract class ScenesControl extends VoiceInJection {

    /**
     * 场景事件回调接口
     */
    public abstract String onScenesEvent(CustomInfos event);

    /**
     * 场景信息查询接口
     * */
    public abstract List<ScenesInfo> getScenesInfo();

    /**
     *  语音状态变化
     */
    public abstract void voiceStateChanged(VoiceState state);

    @Override
    public int getType() {
        return 1;
    }
}
