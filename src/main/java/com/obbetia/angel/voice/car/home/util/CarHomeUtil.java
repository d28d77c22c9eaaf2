/*
 * Builds content for the car-home cards: a randomly picked introduction line placed in a far-field
 * or near-field string, with the near-field one showing an icon in place of its third character.
 * It also checks that a CarHomeModel has every field a card needs, and draws a QR code pixel by
 * pixel from ZXing output. The methods are static and share no state, and each introducer call may
 * return a different line.
 */
package com.obbetia.angel.voice.car.home.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.car.home.bean.CarHomeModel;
import com.obbetia.angel.voice.utils.span.CenterAlignImageSpan;

import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class CarHomeUtil {

    /**
     * Picks one entry of the car_home_introducer array at random with a new Random; the array must
     * not be empty, because nextInt(0) throws IllegalArgumentException.
     */
    private static String getCarHomeIntroducer(@NonNull Context context) {
        final String[] introducerList
                = context.getResources().getStringArray(R.array.car_home_introducer);
        final int length = introducerList.length;
        final int randomPosition = new Random().nextInt(length);
        return introducerList[randomPosition];
    }

    /**
     * 远场展示的车家互联介绍
     */
    @NonNull
    public static CharSequence getCarHomeIntroducerFar(@NonNull Context context) {
        final String introducer = getCarHomeIntroducer(context);
        return context.getString(R.string.car_home_card_introducer, introducer);
    }

    /**
     * 近场展示的车家互联介绍，带图标
     **/
    @NonNull
    public static CharSequence getCarHomeIntroducerNearField(@NonNull Context context) {
        final String introducer = getCarHomeIntroducer(context);
        final String source = context.getString(R.string.car_home_card_introducer_near_field, introducer);
        //添加图标
        SpannableString spanned = new SpannableString(source);
        final Drawable icon = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.car_home_introducer));
        // Without bounds the drawable stays 0 x 0 and the span draws nothing; using the minimum
        // size keeps the icon at its natural dimensions.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        final CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(icon);
        //图标替换第 3 个字符
        spanned.setSpan(imageSpan, 2, 3, 1);
        return spanned;
    }

    /**
     * 检查 CarHomeModel 是否合法
     */
    public static boolean checkCarHomeModelValid(@Nullable CarHomeModel carHomeModel) {
        if (carHomeModel == null) {
            return false;
        }

        final String title = carHomeModel.getTitle();
        final String brand = carHomeModel.getBrand();
        final String model = carHomeModel.getModel();
        final String address = carHomeModel.getAddress();
        final List<CarHomeModel.CarInfo> carInfoList = carHomeModel.getCarInfoList();
        // TextUtils.isEmpty treats null and "" alike, so a model is valid only when all four text
        // fields are non-empty and it has at least one CarInfo.
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(brand)
                && !TextUtils.isEmpty(model)
                && !TextUtils.isEmpty(address)
                && null != carInfoList
                && !carInfoList.isEmpty();
    }

    /**
     * 生成二维码
     *
     * @param content 内容
     * @param width   二维码宽度，单位：像素
     * @param height  二维码高度，单位：像素
     */
    @NonNull
    public static Drawable drawableOfQR(@NonNull Context context
            , @NonNull String content
            , int width
            , int height) throws WriterException {
        final BitMatrix encode;
        // Width and height must be positive or createBitmap throws; RGB_565 has no alpha channel,
        // which is enough because only black and white are written.
        Bitmap bitmapQR = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        //设置二维码的一些参数，比如边际
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        // A zero margin drops the quiet zone, so the code fills the whole requested area.
        hints.put(EncodeHintType.MARGIN, "0"); // 边距
        encode = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        //根据编码数据给二维码上色
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                //根据x,y的坐标  获取在该坐标是否有像素点
                if (encode.get(x, y)) {
                    bitmapQR.setPixel(x, y, Color.BLACK);
                } else {
                    bitmapQR.setPixel(x, y, Color.WHITE);
                }
            }
        }

        return new BitmapDrawable(context.getResources(), bitmapQR);
    }

}
