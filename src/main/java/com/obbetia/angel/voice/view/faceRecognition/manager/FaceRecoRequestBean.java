package com.obbetia.angel.voice.view.faceRecognition.manager;

/**
 * Reply of the recognition way request: source names the way to recognize with ("huawei" or
 * "tencent").
 */
public class FaceRecoRequestBean {
    private String source;

    public String getSource() {
        return source;
    }
}
