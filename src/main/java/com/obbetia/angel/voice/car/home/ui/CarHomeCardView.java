/*
 * Renders a car summary card from a CarHomeModel. It sets the title, a brand and model line, the
 * location, background and vehicle images, and a voice-usage hint chosen by the device's voice
 * mode. It also shows up to four detail rows, each with a title, an optionally colored value and
 * an icon loaded through Fresco. setData(CarHomeModel) is the entry point and rebuilds the detail
 * rows on every call. The Payload overload does nothing.
 */
package com.obbetia.angel.voice.car.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.car.home.bean.CarHomeModel;
import com.obbetia.angel.voice.car.home.util.CarHomeUtil;
import com.obbetia.angel.voice.databinding.CarHomeDetailIcItemBinding;
import com.obbetia.angel.voice.databinding.DialogCarHomeBinding;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.view.SkyBaseCard;

import java.util.List;

public class CarHomeCardView extends SkyBaseCard {

    /**
     * Upper limit on detail rows; longer lists are cut to their first four entries before rows are
     * built.
     */
    private static final int CAR_INFO_FIX_SIZE = 4;
    /**
     * Returned by getGoneTime as this card's gone time.
     */
    private static final int CARD_GONE_TIME = 15000;
    private static final String TAG = "CarHomeCardView";

    @NonNull
    private final Context context;
    private final LayoutInflater inflater;

    private final DialogCarHomeBinding binding;

    public CarHomeCardView(@NonNull Context context) {
        super(context);
        this.context = context;
        inflater  = LayoutInflater.from(context);
        // Attaches the inflated layout directly as a child of this card view.
        binding = DialogCarHomeBinding.inflate(inflater, this, true);
    }

    public void setData(@Nullable CarHomeModel model) {
        // A null model leaves the card's current content untouched.
        if (null == model) {
            Log.e(TAG, "initData: carHomeModel or context is empty");
            return;
        }
        String title = model.getTitle();
        // Null brand or model becomes an empty string, so the formatted "my car" line does not
        // contain the literal text null.
        String brand = model.getBrand() == null ? "" : model.getBrand();
        String vehicle = model.getModel() == null ? "" : model.getModel();
        String bgImg = model.getBgImage();
        String carImg = model.getVehicleImage();
        String locationDesc = model.getAddress();

        // Empty title, location or image fields keep whatever the layout or an earlier call
        // already set.
        if (!TextUtils.isEmpty(title)) {
            binding.carHomeContent.carHomeTitle.setText(title);
        }
        binding.carHomeContent.carHomeBrand.setText(context.getString(R.string.car_home_card_my_car_desc,
                brand, vehicle));
        if (!TextUtils.isEmpty(locationDesc)) {
            binding.carHomeContent.carHomeLocation.setText(locationDesc);
        }
        if (!TextUtils.isEmpty(bgImg)) {
            binding.carHomeBg.setImageURI(Uri.parse(bgImg));
        }
        if (!TextUtils.isEmpty(carImg)) {
            binding.carHomeCarModel.setImageURI(Uri.parse(carImg));
        }
        initCarHomeIntroducer();
        initCarInfoList(model.getCarInfoList());
    }

    private void initCarHomeIntroducer() {
        String voiceMode = SysUtils.getVoiceMode(context);
        // Any voice mode other than "1" or "2" leaves the introducer text empty.
        CharSequence sequence = "";
        // "1" is far-field voice mode, "2" is near-field
        switch (voiceMode) {
            case "1":
                sequence = CarHomeUtil.getCarHomeIntroducerFar(context);
                break;
            case "2":
                sequence = CarHomeUtil.getCarHomeIntroducerNearField(context);
                break;
            default:
                break;
        }
        binding.carHomeContent.carHomeIntroducer.setText(sequence);
    }

    private void initCarInfoList(@Nullable List<CarHomeModel.CarInfo> carInfoList){
        if (null == carInfoList || carInfoList.isEmpty()) {
            Log.e(TAG, "initCarInfo: carInfoList is empty");
            return;
        }
        int originCarInfoSize = carInfoList.size();
        Log.d(TAG, "initCarInfo: originCarInfoSize = " + originCarInfoSize);
        // For example, 6 entries become a subList view of entries 0 to 3, while 3 entries are used
        // as they are.
        final List<CarHomeModel.CarInfo> finalCarInfoList = originCarInfoSize > CAR_INFO_FIX_SIZE
                ? carInfoList.subList(0, CAR_INFO_FIX_SIZE)
                : carInfoList;
        // Clears the old rows first, so calling setData repeatedly does not stack duplicate rows.
        binding.carHomeContent.carHomeDetailContainer.removeAllViews();
        for (CarHomeModel.CarInfo carInfo : finalCarInfoList) {
            // Nulls are skipped after trimming, so they still count toward the limit: [a, null, b,
            // c, d] shows only a, b and c.
            if (null != carInfo) {
                initCarInfo(carInfo);
            }
        }
    }

    private void initCarInfo(@NonNull final CarHomeModel.CarInfo carInfo){
        // The row is inflated without being attached, then added to the detail container
        // explicitly.
        final CarHomeDetailIcItemBinding detailItemBinding = createCarInfoView();
        binding.carHomeContent.carHomeDetailContainer.addView(detailItemBinding.getRoot());
        String title = carInfo.getText();
        String desc = carInfo.getValue();
        String valueColor = carInfo.getValueColor();
        String iconUrl = carInfo.getIcon();
        if (!TextUtils.isEmpty(title)) {
            detailItemBinding.carHomeDetailTitle.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            detailItemBinding.carHomeDetailDesc.setText(desc);
            // A value color is applied only when there is value text to color.
            if (!TextUtils.isEmpty(valueColor)) {
                int color;
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // on anything else; white is used as the fallback.
                    color = Color.parseColor(valueColor);
                } catch (Exception e) {
                    Log.e(TAG, "initCarInfo: exception = " + e.getMessage());
                    color = ContextCompat.getColor(context, R.color.white);
                }
                detailItemBinding.carHomeDetailDesc.setTextColor(color);
            }
        }
        loadCarInfoIcon(detailItemBinding.carHomeDetailIcon, iconUrl);
    }

    private void loadCarInfoIcon(SimpleDraweeView carHomeDetailIcon, String iconUrl) {
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without icons stay
        // aligned.
        if (TextUtils.isEmpty(iconUrl)) {
            carHomeDetailIcon.setVisibility(INVISIBLE);
        } else {
            ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // The icon becomes visible only once Fresco has delivered the final image; a
                    // failed load hides it again.
                    carHomeDetailIcon.setVisibility(VISIBLE);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    Log.e(TAG, "carHomeDetailIcon onFailure: " + throwable.getMessage());
                    carHomeDetailIcon.setVisibility(INVISIBLE);
                }
            };
            carHomeDetailIcon.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener).setUri(Uri.parse(iconUrl)).build());
        }
    }

    @Override
    public void setData(Payload payload) {

    }

    @Override
    public int getGoneTime() {
        return CARD_GONE_TIME;
    }

    private CarHomeDetailIcItemBinding createCarInfoView() {
        // Uses this view as the parent for layout parameters without attaching the row;
        // initCarInfo adds it to the container itself.
        return CarHomeDetailIcItemBinding.inflate(inflater, this, false);
    }
}
