/*
 * Supplies Lottie animations to the voice controller either from JSON files in a configurable
 * directory or from the app's raw resources, chosen by the isConfig flag that useDef and useConfig
 * set. The first of those two calls also queues a one-time background preload of the first seven
 * behaviours on a single worker thread, so the first plays need not wait for parsing. lottieLoad
 * then routes every later load through the current mode.
 */
package com.obbetia.angel.virtualangel.controller;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.obbetia.angel.virtualangel.SkyAngelView;
import com.obbetia.angel.virtualangel.bean.BehaviourProxy;
import com.obbetia.angel.voice.api.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控制外部小人形象，可使用配置目录中的动画，缺失时回退到默认资源
 */
public class ConfigAngelController extends VoiceAngelController {
    private static final String TAG = "ConfigAngelController";
    private String path;
    private boolean isConfig;
    /**
     * Only these behaviours are preloaded; the rest are loaded on first use.
     */
    private final String[] cacheBehavior = new String[]{
            "xingxiang_1_appear",
            "xingxiang_2_waiting",
            "xingxiang_3_listen",
            "xingxiang_4_before_parse",
            "xingxiang_5_parse",
            "xingxiang_6_broadcast",
            "xingxiang_7_broadcast_end"
    };
    private final ExecutorService singleThreadExecutor;
    /**
     * Shared by useDef and useConfig, so only the first of them preloads. Calling useDef and then
     * useConfig switches the mode but does not preload the directory's files.
     */
    private boolean isCached = false;

    public ConfigAngelController(Context context, SkyAngelView angelView) {
        super(context);
        this.mAngelView = angelView;
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public void useDef() {
        isConfig = false;
        if (isCached) {
            return;
        }
        isCached = true;
        // 预先加载避免卡顿
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "useDef: cache");
                for (String s : cacheBehavior) {
                    loadDef(s);
                }
            }
        });
    }

    public void useConfig(String path) {
        isConfig = true;
        this.path = path;
        if (isCached) {
            return;
        }
        isCached = true;
        // 预先加载避免卡顿
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "useConfig: cache");
                for (String s : cacheBehavior) {
                    loadConfig(s);
                }
            }
        });
    }

    public String getConfigPath() {
        return !isConfig ? null : path;
    }

    @Override
    protected LottieTask<LottieComposition> lottieLoad(String behaviour) {
        // Any exception from loading yields null, which loadVoiceAnim treats as nothing to play.
        try {
            return isConfig ? loadConfig(behaviour) : loadDef(behaviour);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads path/behaviour.json: path "/a" with WAITING gives file "/a/xingxiang_2_waiting.json"
     * and cache key "/a_xingxiang_2_waiting". If the file is missing, the raw resource is used
     * instead.
     */
    private LottieTask<LottieComposition> loadConfig(String behaviour) {
        try {
            return LottieCompositionFactory.fromJsonInputStream(
                    new FileInputStream(new File(path + "/" + behaviour + ".json")),
                    path + "_" + behaviour);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return loadDef(behaviour);
    }

    private LottieTask<LottieComposition> loadDef(String behaviour) {
        return LottieCompositionFactory.fromRawRes(mContext, BehaviourProxy.getResId(behaviour));
    }
}
