package com.obbetia.angel.voice.bean.guidescene;

import java.util.List;

/**
 * The guide-scene policy from the server (VoiceUrls.GET_APP_GUIDE_SCENE): for each scene, the guide
 * words to show and how many times a day they may be shown. AppGuideSceneManager stores it and counts
 * each day's uses in dayUsedCount.
 */
public class SceneGuides {
    private int errorCode;
    private List<SceneListBean> sceneList;

    public int getErrorCode() {
        return errorCode;
    }

    public List<SceneListBean> getSceneList() {
        return sceneList;
    }

    @Override
    public String toString() {
        return "SceneGuides{errorCode=" + errorCode + ", sceneList=" + sceneList + '}';
    }

    public static class SceneListBean {
        private String sceneId;
        private int dayCount;
        private int dayUsedCount;
        private List<DataListBean> dataList;

        public String getSceneId() {
            return sceneId;
        }

        public int getDayCount() {
            return dayCount;
        }

        public int getDayUsedCount() {
            return dayUsedCount;
        }

        public void setDayUsedCount(int dayUsedCount) {
            this.dayUsedCount = dayUsedCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String guideWord;

            public String getGuideWord() {
                return guideWord;
            }
        }
    }
}
