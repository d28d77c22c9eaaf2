package com.obbetia.angel.voice.view.faceRecognition.util;

import java.util.List;

/**
 * Reply of the celebrity recognition, parsed by Gson: one StarInfo per recognized face, with its
 * name (label) and where the face is in the screenshot (face_detail, in pixels).
 */
public class StarsBean {
    private List<StarInfo> result;

    public List<StarInfo> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "StarsBean{result=" + result + '}';
    }

    public static class StarInfo {
        private String label;
        private double confidence;
        private StarDetail face_detail;

        public String getLabel() {
            return label;
        }

        public StarDetail getFace_detail() {
            return face_detail;
        }

        @Override
        public String toString() {
            return "StarInfo{label='" + label + "', confidence=" + confidence + ", face_detail=" + face_detail + '}';
        }
    }

    public static class StarDetail {
        private int x;
        private int y;
        private int w;
        private int h;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        @Override
        public String toString() {
            return "StarDetail{x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + '}';
        }
    }
}
