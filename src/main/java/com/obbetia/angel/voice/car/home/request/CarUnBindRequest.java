/*
 * Asks the server to unbind the car from this device and maps the reply to CarUnBindResponse. It
 * sends the same body as the bind-info request, the device id and type 1, and its headers sign
 * that body's JSON plus a seconds timestamp. Only the URL and the response type differ.
 */
package com.obbetia.angel.voice.car.home.request;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.car.home.bean.CarUnBindResponse;
import com.obbetia.angel.voice.okgo.BasePostRequest;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.algorithm.Sha265Utils;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CarUnBindRequest extends BasePostRequest<CarUnBindResponse> {
    /**
     * Derived from the class name, so it reads "CarUnBindRequest" and follows any rename.
     */
    private static final String TAG = CarUnBindRequest.class.getSimpleName();


    public CarUnBindRequest(Context context) {
        super(context);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Class<CarUnBindResponse> getBeanClass() {
        return CarUnBindResponse.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.POST_CAR_HOME_UNBINDCAR;
    }

    @Override
    public Map<String, Object> setBodyRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", VoiceIdGet.getVoiceId(mContext));//设备唯一id
        params.put("type", 1);//设备类型
        return params;
    }

    @Override
    protected HttpHeaders setHeaders() {
        HttpHeaders headers = null;
        try {
            Map<String, Object> bodyMap = setBodyRequest();
            headers = getCommonHeader();
            // Seconds, not milliseconds. The value put in the timestamp header must be the same
            // number appended to the signed text, which is why it is taken once here.
            long timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            String bodyString = GsonUtil.getGson().toJson(bodyMap);
            Log.d(TAG,"setHeaders: bodyMap=" + bodyString);
            String sign = Sha265Utils.hmacSHA256("YOUR_SECRET_KEY", bodyString + timestamp);
            headers.put("appkey","YOUR_APP_KEY");
            headers.put("timestamp", String.valueOf(timestamp));
            headers.put("signature", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    @Override
    public void post(ResponseCallback<CarUnBindResponse> callback) {
        super.post(callback);
    }

}
