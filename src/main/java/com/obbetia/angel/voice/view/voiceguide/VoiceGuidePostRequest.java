/*
 * Builds the guide-word POST request by filling the BasePostRequest hooks: bean class, tag, URL,
 * body and common headers. getTopComponentName reads the top activity of the most recent task and
 * stores it, and setBodyRequest later reads that stored value. So getTopComponentName has to run
 * before post. post(type, callback) remembers the type, which decides whether the body describes
 * the real foreground app or carries the type in every field.
 */
package com.obbetia.angel.voice.view.voiceguide;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.okgo.BasePostRequest;
import com.obbetia.angel.voice.url.VoiceUrls;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceGuidePostRequest extends BasePostRequest<VoiceGuideWord> {

    public static final String TAG = "VoiceGuideRequest";

    private ComponentName componentName;

    public VoiceGuidePostRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public Class<VoiceGuideWord> getBeanClass() {
        return VoiceGuideWord.class;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.VOICE_GUIDE_URL;
    }

    @Override
    public Map<String, Object> setBodyRequest() {
        // 通过包名获取应用名称
        PackageManager pm = mContext.getPackageManager();
        // Scans installed packages for the foreground package to get its user-visible label. If
        // none matches, the label stays an empty string.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        String appLabel = "";
        for(int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pi = packageInfoList.get(i);
            if(componentName.getPackageName().equals(pi.packageName)) {
                appLabel = pi.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                Log.d(TAG, "setBodyRequest: appLabel : " + appLabel);
                break;
            }
        }


        Map<String, Object> objectMap = new ConcurrentHashMap<>();
        // With no type, the body describes the real foreground app: package, top activity and
        // label. With a type, that type fills all three fields.
        if (TextUtils.isEmpty(mType)) {
            objectMap.put("packageName", componentName.getPackageName());
            objectMap.put("topActivity", componentName.getClassName());
            objectMap.put("appLabel", appLabel);
        } else {
            objectMap.put("packageName", mType);
            objectMap.put("topActivity", mType);
            objectMap.put("appLabel", mType);
        }


        return objectMap;
    }

    @Override
    protected HttpHeaders setHeaders() {
        return getCommonHeader();
    }


    /**
     * Side effect: stores the result in componentName for setBodyRequest. A null return leaves the
     * field unchanged.
     */
    public ComponentName getTopComponentName() {

        //获取ActivityManager
        ActivityManager am = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 取最近的一个任务
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            // topActivity: 任务栈顶端的 activity
            componentName = list.get(0).topActivity;

            return componentName;
        }
        return null;
    }

    // 记录上一次请求的类型
    private String mType;


    /**
     * Stores the type for setBodyRequest to read, then delegates to the base post.
     */
    public void post(String type, ResponseCallback<VoiceGuideWord> responseCallback) {
        this.mType = type;
        super.post(responseCallback);
    }
}
