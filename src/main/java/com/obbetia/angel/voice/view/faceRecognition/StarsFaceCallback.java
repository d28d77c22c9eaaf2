/*
 * Groups the callbacks of the face recognition flow. One reports whether recognition can start,
 * one delivers the result as a StarsBean or a failure, one handles speech output and screenshot
 * lookup, and one reports a screenshot's URL and size or an error code.
 */
package com.obbetia.angel.voice.view.faceRecognition;

import com.obbetia.angel.voice.view.faceRecognition.util.ScreenShotBean;
import com.obbetia.angel.voice.view.faceRecognition.util.StarsBean;

public interface StarsFaceCallback {

    /**
     * 请求识别后回调
     */
    interface FaceRecoRequestCallback {
        //获取成功，开始识别识别
        void success();

        //获取失败，人脸识别不可用
        void onFail();
    }


    /**
     * 识别回调
     */
    interface FaceRecoViewCallback {
        //识别成功，显示相应的内容
        void recoSuccess(StarsBean bean);
        //识别失败
        void recoFail();
    }


    /**
     * tts返回
     */
    interface FaceAngelUiCallback {
        //播报tts
        void ttsResult(String speech);
        //截图url
        ScreenShotBean getScreenShotUrl();
    }


    interface ScreenShotCallback {
        //成功
        void success(String url, int width, int height);
        //失败
        void fail(int code, String message);

    }
}
