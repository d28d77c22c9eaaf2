/*
 * Sends a playback command to the controller for whichever supported video app is in the
 * foreground. moviesControl asks findCurrentTopTvMoviesControl for a match. That method builds a
 * brand-keyed map from a fresh list of controllers, compares each brand's package and activity
 * name with the top activity, and initializes the match with the context. The match is then driven
 * either through the command switch in commandMoviesControl or through text analysis, chosen by
 * its control type. Its own getControlResult is returned afterwards; nothing is kept between
 * calls, since each lookup creates new controller objects.
 */
package com.obbetia.angel.voice.utils.control.tv;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.TopActivityInfo;
import com.obbetia.angel.voice.utils.control.tv.impl.BaseCmdTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TextTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.mango.MangoTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.tencent.TencentTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.youku.CIBNTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.youku.YouKuTvMoviesControl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 电影控制器查找工具类
 * {@link TvMoviesControlFinder}
 *
 */
class TvMoviesControlFinder {
    private static final String TAG = "TvMoviesControlFinder";

    /**
     * moviesControl 根据当前顶部 Activity 名称找到对应的电影控制器
     *
     * @param context      上下文
     * @param command      控制命令
     * @param moviesReq 控制参数
     */
    @NonNull
    static MoviesControlResult moviesControl(@NonNull Context context, @NonNull String command, @NonNull MoviesControlReq moviesReq) {
        // A null here means no registered brand matches the foreground app, so nothing is sent and
        // NOT_FIND is returned.
        TvMoviesControl tvMoviesControl = findCurrentTopTvMoviesControl(context);
        if (null == tvMoviesControl) {
            Log.e(TAG, "moviesControl: not find TvMoviesControl command = " + command);
            return MoviesControlResult.NOT_FIND;
        }

        switch (tvMoviesControl.getControlType()) {
            case COMMAND: {
                // A controller that reports COMMAND must extend BaseCmdTvMoviesControl, otherwise
                // this cast throws ClassCastException.
                commandMoviesControl((BaseCmdTvMoviesControl) tvMoviesControl, command, moviesReq);
            }
            break;
            // Likewise a TEXT controller must implement TextTvMoviesControl; the request text is
            // handed over even when null, which textSemantic is declared to accept.
            case TEXT: {
                // 进行文本语义解析
                ((TextTvMoviesControl) tvMoviesControl).textSemantic(moviesReq.getText());
            }
            break;
            default: {
                throw new IllegalStateException("moviesControl invalid ControlType");
            }
        }

        // The result is read only after dispatch so the controller can report what happened during
        // the call; by the interface default it is SUCCESS.
        return tvMoviesControl.getControlResult();
    }

    /**
     * 从全部影视控制器中找到当前处于最上层的影视控制器
     *
     * @param context 上下文
     * @return 当前属于最上层的影视控制器
     */
    @Nullable
    private static TvMoviesControl findCurrentTopTvMoviesControl(Context context) {
        // Both fields of this info are dereferenced in the loop, so the lookup relies on getting a
        // filled-in object back.
        TopActivityInfo topActivityInfo = SysUtils.getTopActivityInfo(context);
        Log.d(TAG, "findCurrentTopTvMoviesControl: current TopActivityInfo = " + topActivityInfo);
        for (Map.Entry<TvMoviesBrandType, TvMoviesControl> entry : getSupportTvMoviesControllersWithBrand().entrySet()) {
            TvMoviesBrandType brandType = entry.getKey();
            // Both package and activity name must match, ignoring case, so a supported app open on
            // any other screen yields no controller; YOUKU and CIBN share an activity name and
            // differ only by package.
            if (brandType.getPackageName().equalsIgnoreCase(topActivityInfo.packageName) &&
                    brandType.getTopActivityName().equalsIgnoreCase(topActivityInfo.topActivityName)) {
                Log.d(TAG, "findCurrentTopTvMoviesControl: find videoController = " + brandType);
                TvMoviesControl tvMoviesControl = entry.getValue();
                // init happens here because every instance is new, and its context-dependent state
                // is unset until this call.
                tvMoviesControl.init(context);
                return tvMoviesControl;
            }
        }
        return null;
    }

    /**
     * 基础命令下的影视控制
     *
     * @param tvMoviesControl 影视控制器
     * @param command         控制命令
     * @param moviesReq    控制参数
     */
    private static void commandMoviesControl(@NonNull BaseCmdTvMoviesControl tvMoviesControl, @NonNull String command, @NonNull MoviesControlReq moviesReq) {
        Log.d(TAG, "commandMoviesControl: brandType = " + tvMoviesControl.getBrandType() + " ,command = " + command + " ,controlReq = " + moviesReq);
        // Matching is exact and case-sensitive, so for example "Play" falls to the default branch;
        // times and the episode index are passed on unchanged, in whatever unit the controller
        // expects.
        switch (command) {
            case "play": {
                // 播放
                tvMoviesControl.play();
            }
            break;
            case "pausePlay": {
                // 暂停
                tvMoviesControl.pausePlay();
            }
            break;
            case "resumePlay": {
                // 恢复
                tvMoviesControl.resumePlay();
            }
            break;
            case "quitPlay": {
                // 退出
                tvMoviesControl.quitPlay();
            }
            break;
            case "fastForward": {
                // 快进
                tvMoviesControl.fastForward(moviesReq.getFastForwardTime());
            }
            break;
            case "fastBackward": {
                // 快退
                tvMoviesControl.fastBackward(moviesReq.getFastBackwardTime());
            }
            break;
            case "playEpisodes": {
                // 播放剧集
                tvMoviesControl.playEpisodes(moviesReq.getVideoIndex());
            }
            break;
            case "playLastEpisodes": {
                // 播放上一集
                tvMoviesControl.playLastEpisodes();
            }
            break;
            case "playNextEpisodes": {
                // 播放下一集
                tvMoviesControl.playNextEpisodes();
            }
            break;
            case "seek": {
                // 跳转到
                tvMoviesControl.seek(moviesReq.getSeekTime());
            }
            break;
            case "fullScreen": {
                // 全屏
                tvMoviesControl.fullScreen();
            }
            break;
            case "exitFullScreen": {
                // 退出全屏
                tvMoviesControl.exitFullScreen();
            }
            break;
            // An unknown command only logs; the caller still gets the controller's own result, not
            // NOT_FIND.
            default: {
                Log.e(TAG, "commandMoviesControl invalid command = " + command);
            }
        }
    }

    /**
     * 返回支持的影视控制器，并将厂商信息和控制器进行关联
     *
     * @return 全部支持的影视控制器
     */
    @NonNull
    private static Map<TvMoviesBrandType, TvMoviesControl> getSupportTvMoviesControllersWithBrand() {
        List<TvMoviesControl> all = getSupportTvMoviesControllers();
        // Each brand key holds one controller; if two controllers reported the same brand, put
        // would keep the later one in list order.
        Map<TvMoviesBrandType, TvMoviesControl> map = new ArrayMap<>(all.size());
        for (TvMoviesControl item : all) {
            map.put(item.getBrandType(), item);
        }

        return Collections.unmodifiableMap(map);
    }

    /**
     * 返回全部支持的影视控制器
     *
     * @return 全部支持的影视控制器
     */
    @NonNull
    private static List<TvMoviesControl> getSupportTvMoviesControllers() {
        // New instances are made on every call, and a TvMoviesBrandType entry is matched only if a
        // controller for it is listed here.
        return Arrays.asList(
                // 芒果TV
                new MangoTvMoviesControl(),

                // 腾讯视频
                new TencentTvMoviesControl(),

                // 优酷视频
                new YouKuTvMoviesControl(),

                // CIBN 视频
                new CIBNTvMoviesControl()
        );
    }
}
