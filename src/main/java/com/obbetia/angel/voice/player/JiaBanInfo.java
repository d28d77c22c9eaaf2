package com.obbetia.angel.voice.player;

import com.pili.pldroid.player.PLOnInfoListener;

/**
 * An info event of the PLMediaPlayer (what, extra), handed on as one object to {@link #onInfo(JiaBanInfo)}.
 */
public abstract class JiaBanInfo implements PLOnInfoListener {
    private int mWhat;
    private int mExtra;

    @Override
    public void onInfo(int what, int extra) {
        mWhat = what;
        mExtra = extra;
        onInfo(this);
    }

    public abstract void onInfo(JiaBanInfo info);

    public int getWhat() {
        return mWhat;
    }

    public int getExtra() {
        return mExtra;
    }
}
