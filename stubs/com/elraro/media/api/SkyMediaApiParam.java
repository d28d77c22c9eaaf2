package com.elraro.media.api;

import com.elraro.media.base.SkyMediaItem;
import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * Stand-in for the movie platform's play request: the play list, the index to start at and the
 * calling package (this process's, from SkyContext).
 */
public class SkyMediaApiParam {

    private SkyMediaItem[] playlist = new SkyMediaItem[0];
    private int playat;

    public void setPlayList(SkyMediaItem[] items, int index) {
        playlist = items == null ? new SkyMediaItem[0] : items;
        playat = index;
    }

    public SkyMediaItem[] getPlaylist() {
        return playlist;
    }

    public int getPlayat() {
        return playat;
    }

    public String getCallerPkgName() {
        return SkyContext.getContext() != null ? SkyContext.getContext().getPackageName() : "";
    }
}
