/*
 * Application entry point that sets up process-wide services once per process start and keeps
 * static handles to itself and its context. onCreate runs the setup steps in order inside one try
 * block: image loading, the IPC channel, preferences, screen density, the HTTP client and the
 * multi-model SDK, so an exception in one step skips every later step. initOkGo assembles device
 * and version headers, saves them as JSON through SkySpUtils and installs them as OkGo common
 * headers. The IPC listener is a field created with the instance, so it already exists when
 * initSystemProp registers it.
 */
package com.obbetia.angel.voice.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.selsarix.os.multimodel.sdk.MultiModelSdkClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.api.Log;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.utils.Base64Utils;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.ScreenAdapterUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.view.FrescoConfigConstants;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class VoiceApplication extends Application {

    private static VoiceApplication sApplication;
    /**
     * Assigned in onCreate before initOkGo runs, because the header builders read device values
     * through sContext.
     */
    protected static Context sContext = null;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.setLogd(false);

        sApplication = this;
        sContext = getApplicationContext();
        try {
            Fresco.initialize(this, FrescoConfigConstants.getImagePipelineConfig(this));
            // Runs before SkySpUtils.init; only the image pipeline setup precedes it.
            initSystemProp();
            SkySpUtils.init();
            ScreenAdapterUtil.initAppDensity(this);
            // Comes after SkySpUtils.init, since initOkGo writes the assembled header JSON through
            // SkySpUtils.
            initOkGo();
            MultiModelSdkClient.sMe.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns null until onCreate has run.
     */
    public static synchronized VoiceApplication getInstance() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes held in secondary dex files
        // can be loaded during startup.
        MultiDex.install(this);
    }

    private void initOkGo() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGoVoice");
            // HTTP bodies are logged only when SysUtils.isSowVoiceLog reports true; otherwise the
            // interceptor prints nothing.
            if (!SysUtils.isSowVoiceLog(this)) {
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
            } else {
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            }
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
            // Added after the logging interceptor, so as an application interceptor it sees each
            // request after it has been logged.
            builder.addInterceptor(new ChangeUrlIntercept());
            //超时时间设置
            builder.readTimeout(10000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
            builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
            builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间
            HttpHeaders headers = new HttpHeaders();
            headers.put("voiceVersionCode", "1100146");
            headers.put("voiceVersionName", "06.0922.01.TC");
            headers.put("brand", SysUtils.getSkyBrand(sContext));
            // The three Base64 headers (customkey3, customkey1, customkey2) are added only when
            // their source value is non-empty, so they can be absent from requests.
            if (!TextUtils.isEmpty(SysUtils.getBarCode(sContext))) {
                headers.put("customkey3", Base64Utils.getEncoder().encodeToString(SysUtils.getBarCode(sContext).getBytes()));
            }
            headers.put("sdkVersion", "" + Build.VERSION.SDK_INT);
            headers.put("densityDpi", "" + getResources().getDisplayMetrics().densityDpi);
            headers.put("type", SysUtils.getSkyType(sContext));
            headers.put("model", SysUtils.getSkyModel(sContext));
            if (!TextUtils.isEmpty(SysUtils.getVoiceId(sContext))) {
                headers.put("customkey1", Base64Utils.getEncoder().encodeToString(SysUtils.getVoiceId(sContext).getBytes()));
            }
            if (!TextUtils.isEmpty(SysUtils.getDeviceMacAddress(sContext))) {
                headers.put("customkey2", Base64Utils.getEncoder().encodeToString(SysUtils.getDeviceMacAddress(sContext).getBytes()));
            }
            headers.put("customkey4", VoiceIdGet.getXiaoWeiId(sContext));
            headers.put("customkey5", VoiceIdGet.getAAID(sContext));
            headers.put("homeVersionCode", SysUtils.getSelsarixSystemVersion(sContext));
            headers.put("cTcVersion", SysUtils.getTcSystemVersion(sContext));
            headers.put("videoSource", SysUtils.getMovieSource(sContext));
            headers.put("hdversion", "1");
            headers.put("cVirtualModel", SysUtils.getVirtualModel(sContext));

            // The same header map is kept as JSON in preferences, so it can be read back without
            // the OkGo instance.
            SkySpUtils.setWholeHeaders(GsonUtil.getGson().toJson(headers));

            // No caching and a cache time of -1, with up to 3 retries on timeout, for every
            // request made through OkGo.
            OkGo.getInstance().init(this)
                    .setOkHttpClient(builder.build())
                    .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                    .setCacheTime(-1L)                              //全局统一缓存时间
                    .setRetryCount(3)                               //全局统一超时重连次数
                    .addCommonHeaders(headers);                     //全局公共头
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SYSTEM_PROP通讯管道
     */
    private void initSystemProp() {
        try {
            SkyApplication.init(this);
            SkyApplication.setGlobalListener(defaultIpcListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the instance, so it is non-null when initSystemProp passes it to
     * SkyApplication.
     */
    private SkyCmdProcessInstance.SkyCmdProcessInstanceListener defaultIpcListener = new SkyCmdProcessInstance.SkyCmdProcessInstanceListener() {
        @Override
        public String getCmdClassName() {
            // Reports the runtime application class name as this listener's command class.
            return VoiceApplication.this.getClass().getName();
        }

        @Override
        public void onCmdConnectorInit() {

        }

        @Override
        public byte[] onHandler(String cmdClass, String action, byte[] bytes) {
            // Every incoming command is answered with an empty byte array.
            return new byte[0];
        }

        @Override
        public void onResult(String cmdClass, String action, byte[] bytes) {

        }
    };

    public SkyCmdProcessInstance.SkyCmdProcessInstanceListener getDefaultIpcListener() {
        return defaultIpcListener;
    }

}
