/*
 * Adds the TTS parameters and tag that SkyIpcDirective uses for spoken replies.
 */
package com.obbetia.angel.voice.utils.directive;

import java.util.Map;

public abstract class IpcDirective extends CommonDirective {

    public abstract Map<String, String> onParams();
    public abstract String ttsTag();

}
