/*
 * Gives apps three tracking calls that each forward their payload to the core for sending; only
 * SDK classes can construct it.
 */
package com.elraro.pushapisdk;

public class CCPushTrack {

    CCPushTrack() {

    }

    public void onResult(TrackResultData trackResultData) {
        CCPushAgent.getCore()._handleTrackData(trackResultData);
    }

    public void onTrackMsgClick(TrackMsgClickData trackMsgClickData) {
        CCPushAgent.getCore()._handleTrackData(trackMsgClickData);
    }

    public void onTrackMsgFloatUIShow(TrackFloatUIShowData data) {
        CCPushAgent.getCore()._handleTrackData(data);
    }


}
