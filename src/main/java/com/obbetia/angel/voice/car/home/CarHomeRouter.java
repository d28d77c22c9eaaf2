/*
 * Turns a car-related intent string into network requests, dialogs, card views and spoken replies.
 * process sends a bind intent to a QR-code request and binding dialog. It sends an unbind intent
 * to a bind-status query that shows the unbinding dialog only when the car is bound. Every other
 * string, listed or not, goes to a detail query, whose result is shown as a card and spoken, or
 * which falls back to the bind flow on code 4001. The two dialog fields are shared state: a new
 * dialog replaces the previous one after dismissing it, and the public dismiss methods clear them.
 * All speech passes through speakTts, which skips empty text.
 */
package com.obbetia.angel.voice.car.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.car.home.bean.CarBindInfoResponse;
import com.obbetia.angel.voice.car.home.bean.CarHomeModel;
import com.obbetia.angel.voice.car.home.bean.QrCodeResponse;
import com.obbetia.angel.voice.car.home.request.CarBindInfoRequest;
import com.obbetia.angel.voice.car.home.request.CarDetailInfoRequest;
import com.obbetia.angel.voice.car.home.request.QrCodeRequest;
import com.obbetia.angel.voice.car.home.ui.CarAccountBindingDialog;
import com.obbetia.angel.voice.car.home.ui.CarAccountUnbindingDialog;
import com.obbetia.angel.voice.car.home.util.CarHomeUtil;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.util.Objects;
import java.util.Random;

public class CarHomeRouter {

    private static final String TAG = "CarHomeRouter";
    @NonNull
    private final Context context;
    @NonNull
    private final SkyAngerUi skyAngerUi;
    @NonNull
    private final VoiceServiceManager voiceServiceManager;
    private CarAccountBindingDialog carAccountBindingDialog;
    private CarAccountUnbindingDialog carAccountUnbindingDialog;

    /**
     * process matches these values exactly against incoming intent strings, so the text must equal
     * each value as written here, character for character.
     */
    private static final String CAR_BIND_REQUEST = "CarBindRequest";
    private static final String CAR_STATUS_REQUEST = "CarStatusReuqest";
    private static final String CAR_BATTERY_REQUEST = "CarBatteryRequest";
    private static final String CAR_GASOLINE_REQUEST = "CarGasolineRequest";
    private static final String CAR_CHARGE_REQUEST = "CarChargeRequest";
    private static final String CAR_DOOR_REQUEST = "CarDoorRequest";
    private static final String CAR_WINDOW_REQUEST = "CarWindowRequest";
    private static final String CAR_LOCATION_REQUEST = "CarLocationRequest";
    private static final String CAR_NEDC_REQUEST = "CarNEDCRequest";
    private static final String CAR_UN_BIND_REQUEST = "CarUnBindRequest" ;

    /**
     * requireNonNull makes a null argument fail here with a NullPointerException, instead of later
     * inside a network callback.
     */
    public CarHomeRouter(@NonNull Context context,
                         @NonNull SkyAngerUi skyAngerUi,
                         @NonNull VoiceServiceManager voiceServiceManager) {
        this.context = Objects.requireNonNull(context);
        this.skyAngerUi = Objects.requireNonNull(skyAngerUi, "CarHomeRouter skyAngerUi is empty");
        this.voiceServiceManager = Objects.requireNonNull(voiceServiceManager, "CarHomeRouter voiceServiceManager is empty");
    }

    /**
     * A null carIntent throws NullPointerException in the String switch. The eight listed cases
     * fall through to default, so an unknown intent is also sent as a detail query carrying that
     * same string.
     */
    public void process(@NonNull String carIntent) {
        Log.d(TAG, "process: carIntent = " + carIntent);
        switch (carIntent) {
            case CAR_BIND_REQUEST:
                bindCar();
                break;
            case CAR_UN_BIND_REQUEST:
                unBindCar();
                break;
            case CAR_STATUS_REQUEST:
            case CAR_BATTERY_REQUEST:
            case CAR_GASOLINE_REQUEST:
            case CAR_CHARGE_REQUEST:
            case CAR_DOOR_REQUEST:
            case CAR_WINDOW_REQUEST:
            case CAR_LOCATION_REQUEST:
            case CAR_NEDC_REQUEST:
            default:
                queryCarInfoOfIntent(carIntent);
                break;
        }
    }

    /**
     * Requests a QR code. On success it shows the binding dialog with the URL, or the fail dialog
     * when the body is null or the URL is empty, and it speaks a prompt in both cases.
     */
    private void bindCar() {
        // Each success dismisses any previous binding dialog, then builds a new one into the
        // field.
        new QrCodeRequest(context).post(new ResponseCallback<QrCodeResponse>() {
            @Override
            public void onSuccess(Response<QrCodeResponse> response) {
                QrCodeResponse qrCodeResponse = response.body();
                dismissBindingDialog();
                carAccountBindingDialog = new CarAccountBindingDialog(context);
                if (qrCodeResponse != null && !TextUtils.isEmpty(qrCodeResponse.url)) {
                    carAccountBindingDialog.showBindingDialog(qrCodeResponse.url);
                } else {
                    carAccountBindingDialog.showBindingFailDialog();
                }
                speakBindCarTts();
            }

            @Override
            public void onError(Response<QrCodeResponse> response) {
                // Unlike onSuccess, this reuses an existing dialog instead of replacing it, and
                // speaks before showing the fail dialog.
                Log.d(TAG, "QrCodeResponse onError: ");
                speakBindCarTts();
                if (carAccountBindingDialog == null) {
                    carAccountBindingDialog = new CarAccountBindingDialog(context);
                }
                carAccountBindingDialog.showBindingFailDialog();
            }

            private void speakBindCarTts() {

                int[] bindingTts = new int[]{
                        R.string.car_binding_tts_1,
                        R.string.car_binding_tts_2,
                        R.string.car_binding_tts_3,
                };
                // nextInt(3) returns 0 to 2, always a valid index; for example, 1 selects
                // car_binding_tts_2.
                int  ttsPositon = (new Random().nextInt(bindingTts.length));

                speakTts(context.getResources().getString(bindingTts[ttsPositon]), "CarHomeInterconnection");
            }
        });
    }

    /**
     * Checks bind status first, so the unbinding dialog opens only for a bound car. A null body or
     * a request error speaks the shared error prompt.
     */
    private void unBindCar() {
        queryCarBindStatus(new ResponseCallback<CarBindInfoResponse>() {
            @Override
            public void onSuccess(Response<CarBindInfoResponse> response) {
                CarBindInfoResponse carBindInfoResponse = response.body();
                if (carBindInfoResponse == null) {
                    Log.e(TAG, "unBindCar onSuccess: carBindInfoResponse is empty");
                    speakErrorTts();
                    return;
                }
                // Any bindStatus other than 1 is treated as not bound and only speaks
                // car_unbinding_tts_2.
                if (1 == carBindInfoResponse.bindStatus) {//1:已绑定
                    dismissUnBindingDialog();
                    carAccountUnbindingDialog = new CarAccountUnbindingDialog(context);
                    // Plain concatenation with no separator: brand "A" and model "B" give "AB",
                    // and a null part appears as the text "null".
                    String carName = carBindInfoResponse.brand + carBindInfoResponse.model;
                    carAccountUnbindingDialog.showUnbindingDialog(carName);
                    speakTts(context.getString(R.string.car_unbinding_tts_1), "CarHomeInterconnection");
                } else {
                    speakTts(context.getString(R.string.car_unbinding_tts_2), "CarHomeInterconnection");
                }
            }

            @Override
            public void onError(Response<CarBindInfoResponse> response) {
                Log.d(TAG, "CarBindInfoResponse onError: ");
                speakErrorTts();
            }
        });
    }

    /**
     * Forwards both outcomes unchanged to the given callback; with a null callback, the response
     * is dropped.
     */
    private void queryCarBindStatus(@Nullable ResponseCallback<CarBindInfoResponse> responseCallback) {
        new CarBindInfoRequest(context).post(new ResponseCallback<CarBindInfoResponse>() {
            @Override
            public void onSuccess(Response<CarBindInfoResponse> response) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<CarBindInfoResponse> response) {
                if (responseCallback != null) {
                    responseCallback.onError(response);
                }
            }
        });
    }


    /**
     * carIntent selects what the request asks for and is also passed as the declare tag when the
     * reply is spoken.
     */
    private void queryCarInfoOfIntent(@NonNull String carIntent) {
        new CarDetailInfoRequest(context, carIntent).post(new ResponseCallback<CarHomeModel>() {
            @Override
            public void onSuccess(Response<CarHomeModel> response) {
                CarHomeModel carHomeModel = response.body();
                if (carHomeModel == null) {
                    Log.e(TAG, "queryCarInfoOfIntent onSuccess: carHomeModel is empty");
                    speakErrorTts();
                } else {
                    // Code 4001 is checked before validity and starts the full bind flow, which
                    // issues a new QR request and opens a dialog.
                    if (carHomeModel.getCode() == 4001) {
                        //未绑定小车
                        Log.e(TAG, "queryCarInfoOfIntent onSuccess: notBindCar, go to bindCar");
                        bindCar();
                    } else if (CarHomeUtil.checkCarHomeModelValid(carHomeModel)
                    ) {
                        showCarHomeCardView(carHomeModel);
                    } else {
                        Log.e(TAG, "queryCarInfoOfIntent: invalid, carHomeModel = " + carHomeModel);
                        speakErrorTts();
                    }
                }
            }

            private void showCarHomeCardView(@NonNull CarHomeModel carHomeModel) {
                Log.d(TAG, "showCarHomeCardView: ");
                skyAngerUi.showCarHomeCardView(carHomeModel);
                // The card is shown even when the model's tts is empty, because speakTts then
                // stays silent.
                speakTts(carHomeModel.getTts(), carIntent);
            }

            @Override
            public void onError(Response<CarHomeModel> response) {
                // getException may be null, in which case the log shows "null".
                Log.e(TAG, "queryCarInfoOfIntent onError: " + response.getException());
                speakErrorTts();
            }
        });
    }

    /**
     * 关闭绑定弹框
     */
    public void dismissBindingDialog() {
        // Nulling the field lets bindCar's onError path build a fresh dialog next time, instead of
        // reusing this dismissed one.
        if (carAccountBindingDialog != null) {
            carAccountBindingDialog.dismissBindingDialog();
            carAccountBindingDialog = null;
        }
    }

    /**
     * 关闭解绑弹框
     */
    public void dismissUnBindingDialog() {
        if (carAccountUnbindingDialog != null) {
            carAccountUnbindingDialog.dismissUnBindingDialog();
            carAccountUnbindingDialog = null;
        }
    }

    /**
     * Null or empty text is skipped. The second argument to startTts is always null here, and
     * declare labels the request.
     */
    private void speakTts(String tts, String declare) {
        if (!TextUtils.isEmpty(tts)) {
            voiceServiceManager.startTts(tts, null, declare);
        }
    }

    /**
     * The shared fallback prompt for a null body, an invalid model and network errors in both
     * query flows.
     */
    private void speakErrorTts() {
        speakTts(context.getString(R.string.car_binding_error_tts), "CarHomeRouter Error");
    }

}
