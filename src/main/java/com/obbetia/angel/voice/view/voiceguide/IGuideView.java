/*
 * View side of the guide presenter: shows fetched or cached words and gates requests.
 */
package com.obbetia.angel.voice.view.voiceguide;

public interface IGuideView {

    void showVoiceGuideViewCache(VoiceGuideWord word);

    void showVoiceGuideViewNew(VoiceGuideWord word);

    // 是否需要发送 Request
    boolean needReqVoiceGuide();
}
