/*
 * Injection given a final ASR result with its audio URL and confidence; it answers through
 * Callback, proceeding or denying with directive class names.
 */
package com.obbetia.ai.ourex;

import java.util.List;

public interface IDirectivesInterceptor extends Injection {

    interface Callback {
        void proceed(String asrResult);

        void deny(String asrResult, List<String> directiveClasses);
    }

    void onAsrFinalResult(String asrResult, String pcmUrl, double confidence, Callback callback);
}
