package com.obbetia.angel.voice.tvlive;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;

/**
 * Live TV: asks the live-channel service (VoiceUrls.GET_TV_STATION_INFO_URL) which channels match
 * the pushed channel text, and opens the live app on the match (ThirdAppCmdUtils.openCcLive).
 */
public class SkyTvLiveRest {
    private static final String TAG = SkyTvLiveRest.class.getSimpleName();

    /** No answer (network error, empty body). */
    public static final int ERROR_REQUEST = -1;

    private static volatile SkyTvLiveRest mInstance;
    private final Context mContext;

    private SkyTvLiveRest(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SkyTvLiveRest getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SkyTvLiveRest.class) {
                if (mInstance == null) {
                    mInstance = new SkyTvLiveRest(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * An answer with status 0 goes to obtainTvLives; any other status is passed to
     * obtainTvLivesError, as is ERROR_REQUEST when there is no answer.
     */
    public void getTvLives(String channel, final TvLiveCallback callback) {
        Log.d(TAG, "getTvLives: " + channel);
        OkGo.<SkyTvStationInfo>get(VoiceUrls.GET_TV_STATION_INFO_URL).tag(TAG)
                .params("channel", channel)
                .execute(new JsonCallback<SkyTvStationInfo>(SkyTvStationInfo.class) {
                    @Override
                    public void onSuccess(Response<SkyTvStationInfo> response) {
                        SkyTvStationInfo info = response.body();
                        if (callback == null) {
                            return;
                        }
                        if (info == null) {
                            callback.obtainTvLivesError(ERROR_REQUEST);
                        } else if (info.getStatus() == 0) {
                            callback.obtainTvLives(info);
                        } else {
                            callback.obtainTvLivesError(info.getStatus());
                        }
                    }

                    @Override
                    public void onError(Response<SkyTvStationInfo> response) {
                        super.onError(response);
                        Log.d(TAG, "getTvLives onError: " + response.getException());
                        if (callback != null) {
                            callback.obtainTvLivesError(ERROR_REQUEST);
                        }
                    }
                });
    }

    /**
     * Opens the live app on the channel of the answer (直播).
     */
    public boolean openzhiBo(SkyTvStationInfo info) {
        return ThirdAppCmdUtils.openCcLive(mContext, info);
    }
}
