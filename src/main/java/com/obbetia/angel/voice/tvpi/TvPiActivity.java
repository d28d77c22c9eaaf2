/*
 * Runs a D-pad driven screen with two tabs: one shows usage steps and a binding QR code, the other
 * lists bound users who can be unbound. On create it registers a broadcast receiver, wires the
 * list adapter and starts two GET requests, one whose JSON reply holds a qrcodeUrl that is drawn
 * locally into a QR bitmap, and one whose reply is parsed into the user list. Focus changes on the
 * two tab TextViews swap which panel is visible, and the shared mError flag keeps the QR error
 * panel in step with the last QR request. Unbinding goes through a confirm dialog and a third
 * request, then removes the matching row locally. A matching broadcast reloads the list, and a new
 * intent reloads both.
 */
package com.obbetia.angel.voice.tvpi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the focus listener of both tab TextViews, so onFocusChange branches on the
 * view id.
 */
public class TvPiActivity extends BaseVoiceActivity implements View.OnFocusChangeListener {
    /**
     * Appended to the ids before MD5 hashing to form the code parameter of the QR and unbind
     * requests.
     */
    private String mClientKey = "YOUR_CLIENT_KEY";
    private static final String TAG = TvPiActivity.class.getSimpleName();
    private RecyclerView mRv;
    private RecyclerView.LayoutManager mLm;
    private TvPiAdapter mAdapter;
    /**
     * The adapter is given this same instance, so every change here must be followed by an adapter
     * notify call.
     */
    private List<MiniProgramUserResult> mList = new ArrayList<>();
    private TextView mTvUseStep;
    private TextView mTvBindedUser;
    private ImageView mIvUserStep;
    private ImageView mIvQrCode;
    private ImageView mIvBindedQrCode;
    private RelativeLayout mRlList;
    private ImageView mIvEmptyIcon;
    private TextView mTvEmptyName;
    private LinearLayout mLlNetError;
    /**
     * Set when the last QR request failed or its reply could not be used; onFocusChange reads it
     * to decide whether the use-step tab shows the error panel.
     */
    private boolean mError;
    /**
     * Built on the first row click and reused for every later click.
     */
    private VoiceprintDialog mUnbindDialog;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private PushReceiver mReceiver;
    private LinearLayout mLlBindedError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvpi);
        // initView must run before initData, because initData attaches listeners to the views it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mTvUseStep = findViewById(R.id.tv_use_step);
        mTvBindedUser = findViewById(R.id.tv_binded_user);
        mIvUserStep = findViewById(R.id.iv_tvpi_step);
        mIvQrCode = findViewById(R.id.qr_code);
        mIvBindedQrCode = findViewById(R.id.iv_binded_qr_code);
        mRlList = findViewById(R.id.rl_list);
        mIvEmptyIcon = findViewById(R.id.iv_empty_icon);
        mTvEmptyName = findViewById(R.id.tv_empty_name);
        mRv = findViewById(R.id.rv_tvpi);
        mLlNetError = findViewById(R.id.ll_net_error);
        mLlBindedError = findViewById(R.id.ll_bined_error);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbetia.angel.voice.tvpi.action.NEWBINDUSER");
        mReceiver = new PushReceiver();
        // Listens for the new-bind action; the matching unregister is in onDestroy.
        registerReceiver(mReceiver, filter);
        mTvUseStep.setOnFocusChangeListener(this);
        mTvBindedUser.setOnFocusChangeListener(this);
        // Passes mList itself, so the adapter always reads the list the request callbacks change.
        mAdapter = new TvPiAdapter(this, mList);
        mLm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRv.setLayoutManager(mLm);
        mRv.setAdapter(mAdapter);
        // Both requests run at the same time and their callbacks may arrive in either order;
        // getBindList only moves focus if the list panel is already showing.
        getQrcodeUrl();
        getBindList(false);
        mAdapter.setonClick(new TvPiAdapter.ItemClick() {
            @Override
            public void onClick(int pos) {
                // The dialog is built once and reused. Each item click sets a new click listener,
                // so the confirm button acts on the row of the latest click.
                final MiniProgramUserResult clickedUser = mList.get(pos);
                // Created lazily so that the styling and texts are set once.
                if (mUnbindDialog == null) {
                    mUnbindDialog = new VoiceprintDialog(TvPiActivity.this, R.style.quit_dialog_voiceprint);
                    mUnbindDialog.setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC))
                            .setTitle(getString(R.string.tvpi_dialog_title))
                            .setOnlyBtn(false)
                            .setDp(DensityUtil.dip2px(TvPiActivity.this, 24))
                            .setContent(getString(R.string.tvpi_dialog_content))
                            .setLeftText(getString(R.string.tvpi_dialog_cancel))
                            .setRightText(getString(R.string.tvpi_dialog_confirm));
                }
                mUnbindDialog.show();
                mUnbindDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
                    @Override
                    public void onLeftClick() {
                        mUnbindDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        // The row is taken at click time. unBindUser removes the row with the same
                        // wechatId when the server confirms.
                        MiniProgramUserResult miniProgramUserResult = clickedUser;
                        if (miniProgramUserResult != null && !TextUtils.isEmpty(miniProgramUserResult.getWechatId())) {
                            unBindUser(miniProgramUserResult.getWechatId());
                        }
                        mUnbindDialog.dismiss();
                    }
                });
            }

            @Override
            public void tvGetFocus() {
                mTvBindedUser.setFocusable(true);
                mTvBindedUser.requestFocus();
            }
        });
        mTvUseStep.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // RIGHT makes the list unfocusable first so the request lands on the bound-user
                // tab and not on a row. Returning true consumes the key, and with no action check
                // both the down and up events are consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mRv.setFocusable(false);
                    mTvBindedUser.setFocusable(true);
                    mTvBindedUser.requestFocus();
                    return true;
                } else {
                    // Every other key returns false, so the system's default focus handling still
                    // runs.
                    Log.d(TAG, "onKey: tvstep");
                }
                return false;
            }
        });
        mTvBindedUser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Moves focus to the use-step tab but still returns false, so the system also
                // handles the key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mTvUseStep.setFocusable(true);
                    mTvUseStep.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Sends the unbind request for one wechatId and, on a success reply, removes that user's row
     * from mList.
     */
    private void unBindUser(final String wechatId) {
        String activeId = SysUtils.getVoiceId(TvPiActivity.this);
        // The code parameter is the MD5 of activeId, wechatId and mClientKey joined in that order.
        String tocken = SysUtils.StringToMd5(activeId + wechatId + mClientKey);
        // The same activeId is sent as both xiaoweiId and activeId.
        String url = VoiceUrls.getTvPaiUrl(this) + "bind/getUnbindList?" +
                "xiaoweiId=" + activeId +
                "&activeId=" + activeId +
                "&wechatId=" + wechatId +
                "&code=" + tocken +
                "&type=" + SystemPropertiesProxy.get(this, "ro.build.skytype") +
                "&model=" + SystemPropertiesProxy.get(this, "ro.build.skymodel") +
                "&versionCode=1100146" +
                "&mac=" + SysUtils.getDeviceMacAddress(this) +
                "&barCode=" + SystemPropertiesProxy.get(this, "third.get.barcode");
        Log.d(TAG, "unBindUser GetUrl: " + url);
        // The tag lets onDestroy cancel this request if it is still pending.
        OkGo.<String>get(url).tag(TAG + "third")
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "onSuccess: ");
                        try {
                            String body = response.body();
                            Log.d(TAG, "onSuccess:Str" + body);
                            JSONObject jsonObject = new JSONObject(body);
                            // getString throws JSONException when result is missing; the catch
                            // below only prints it, so the UI stays unchanged.
                            String result = jsonObject.getString("result");
                            // Any result other than success is ignored without a message.
                            if (TextUtils.equals("success", result)) {
                                CommonToastUtil.show(getString(R.string.tvpi_toast_unbind_success), TvPiActivity.this);
                                // The row is found again by wechatId instead of reusing the
                                // clicked position, since a reload from the broadcast may have
                                // replaced mList between the click and the reply.
                                int index = -1;
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i) != null && TextUtils.equals(wechatId, mList.get(i).getWechatId())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    mList.remove(index);
                                    // A single-item notify matches the single removal, so the
                                    // other rows are not rebound.
                                    mAdapter.notifyItemRemoved(index);
                                }
                                // Once the last row is gone the list can no longer hold focus, so
                                // the empty state is shown and focus moves to the bound-user tab.
                                if (mList.size() == 0) {
                                    mIvEmptyIcon.setVisibility(View.VISIBLE);
                                    mTvEmptyName.setVisibility(View.VISIBLE);
                                    mRv.setVisibility(View.GONE);
                                    mTvBindedUser.setFocusable(true);
                                    mTvBindedUser.requestFocus();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d(TAG, "onError:unbind ");
                    }
                });

    }

    /**
     * Fetches the bound users; JsonCallback turns the reply body into a list of
     * MiniProgramUserResult.
     */
    private void getBindList(final boolean isneed) {
        String activeId = SysUtils.getVoiceId(TvPiActivity.this);
        String url = VoiceUrls.getTvPaiUrl(this) + "bind/getBindList?" +
                "xiaoweiId=" + activeId +
                "&activeId=" + activeId +
                "&type=" + SystemPropertiesProxy.get(this, "ro.build.skytype") +
                "&model=" + SystemPropertiesProxy.get(this, "ro.build.skymodel") +
                "&versionCode=1100146" +
                "&mac=" + SysUtils.getDeviceMacAddress(this) +
                "&barCode=" + SystemPropertiesProxy.get(this, "third.get.barcode");
        Log.d(TAG, "getBindList:url " + url);
        // Tagged so onDestroy can cancel it.
        OkGo.<List<MiniProgramUserResult>>get(url).tag(TAG + "second")
                .execute(new JsonCallback<List<MiniProgramUserResult>>() {
                    @Override
                    public void onSuccess(Response<List<MiniProgramUserResult>> response) {
                        List<MiniProgramUserResult> body = response.body();
                        Log.d(TAG, "onSuccess: " + body);
                        // A null or empty body falls to the empty state below.
                        if (body != null && body.size() > 0) {
                            mRv.setVisibility(View.VISIBLE);
                            mIvEmptyIcon.setVisibility(View.GONE);
                            mTvEmptyName.setVisibility(View.GONE);
                            // The list is refilled in place, not replaced, because the adapter
                            // holds this same reference.
                            mList.clear();
                            mList.addAll(body);
                            mAdapter.notifyDataSetChanged();
                            // Focus is only moved while the list panel is visible; with the
                            // use-step panel showing, the refresh leaves focus alone.
                            if (mRlList.getVisibility() == View.VISIBLE) {
                                mTvUseStep.clearFocus();
                                mTvUseStep.setFocusable(false);
                                View currentFocus = getCurrentFocus();
                                // If the bound-user tab holds focus, it keeps it. If nothing holds
                                // focus, getCurrentFocus is null and nothing moves. Otherwise
                                // focus goes to the list.
                                if (currentFocus != null && currentFocus.getId() != R.id.tv_binded_user) {
                                    mTvBindedUser.setFocusable(false);
                                    mRv.setFocusable(true);
                                    mRv.requestFocus();
                                }
                            }
                        } else {
                            mIvEmptyIcon.setVisibility(View.VISIBLE);
                            mTvEmptyName.setVisibility(View.VISIBLE);
                            mRv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<List<MiniProgramUserResult>> response) {
                        super.onError(response);
                        // A failed request shows the same empty state as an empty reply, and mList
                        // keeps its old rows.
                        mRv.setVisibility(View.GONE);
                        mIvEmptyIcon.setVisibility(View.VISIBLE);
                        mTvEmptyName.setVisibility(View.VISIBLE);
                        Log.d(TAG, "bindlistonError: ");
                    }
                });
    }

    /**
     * Requests the binding QR address and draws it into both QR image views.
     */
    private void getQrcodeUrl() {
        String tvName = SysUtils.getTvName(TvPiActivity.this);
        String activeId = SysUtils.getVoiceId(TvPiActivity.this);
        // Here the code parameter is the MD5 of activeId and mClientKey only.
        String tocken = SysUtils.StringToMd5(activeId + mClientKey);
        String url = VoiceUrls.getTvPaiUrl(this) + "bind/getBindQrcode?" +
                "tvName=";
        try {
            // Only tvName is URL-encoded as UTF-8; the other values are appended as they are.
            url = url + URLEncoder.encode(tvName, "UTF-8") +
                    "&activeId=" + activeId +
                    "&xiaoweiId=" + activeId +
                    "&code=" + tocken +
                    "&type=" + SystemPropertiesProxy.get(this, "ro.build.skytype") +
                    "&model=" + SystemPropertiesProxy.get(this, "ro.build.skymodel") +
                    "&versionCode=1100146" +
                    "&mac=" + SysUtils.getDeviceMacAddress(this) +
                    "&barCode=" + SystemPropertiesProxy.get(this, "third.get.barcode");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = null;
        }
        Log.d(TAG, "getQrcodeUrl: " + url);
        // Tagged with TAG alone; onDestroy cancels this tag as well.
        OkGo.<String>get(url).tag(TAG)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.d(TAG, "onSuccess: " + body);
                        try {
                            // Both error panels are hidden before parsing; the catch shows them
                            // again if any step fails.
                            mLlNetError.setVisibility(View.GONE);
                            mLlBindedError.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(body);
                            String qrcodeUrl = jsonObject.getString("qrcodeUrl");
                            Log.d(TAG, "onSuccess:url= " + qrcodeUrl);
                            // One drawable, sized 173.5dp square in pixels, is shared by the
                            // use-step and bound-user QR views.
                            Drawable drawable = drawableOfQR(qrcodeUrl, DensityUtil.dip2px(TvPiActivity.this, 173.5f), DensityUtil.dip2px(TvPiActivity.this, 173.5f));
                            mIvQrCode.setImageDrawable(drawable);
                            mIvBindedQrCode.setImageDrawable(drawable);
                            mError = false;
                        } catch (Exception e) {
                            mError = true;
                            mLlNetError.setVisibility(View.VISIBLE);
                            mLlBindedError.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The flag is set here too, so a later focus gain on the use-step tab
                        // shows the error panel again.
                        mError = true;
                        mLlNetError.setVisibility(View.VISIBLE);
                        mLlBindedError.setVisibility(View.VISIBLE);
                        Log.d(TAG, "qrcodeonError: ");
                    }
                });
    }

    /**
     * @param content :二维码字符串
     *                方法描述：返回二维码的Drawable对象
     */
    private Drawable drawableOfQR(String content, int width, int height) {
        // RGB_565 has no alpha channel, which is enough for a pure black and white code.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            //设置空白边距的宽度
            hst.put(EncodeHintType.MARGIN, "0");
            MultiFormatWriter writer = new MultiFormatWriter();
            // The matrix is requested at the bitmap's own width and height, so the loops below can
            // copy it cell for cell.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Pixels are set one at a time, so a 300 by 300 bitmap takes 90,000 setPixel
                    // calls on the main thread.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {

        }
        // Passing the resources lets BitmapDrawable scale by the screen density.
        Drawable bd = new BitmapDrawable(getResources(), bitmap);
        return bd;
    }

    /**
     * Drives the two-tab layout from focus alone: the focused tab is drawn with a white background
     * and bold blue text, and its panel is shown.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_use_step:
                Log.d(TAG, "onFocusChange:usestep ");
                // A background resource of 0 removes the background.
                mTvUseStep.setBackgroundResource(hasFocus ? R.drawable.bg_white_tvpi_20dp : 0);
                mTvUseStep.setTextColor(hasFocus ? getResources().getColor(R.color.color_049DFF) : getResources().getColor(R.color.white));
                mTvUseStep.setTypeface(hasFocus ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
                mIvUserStep.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                mIvQrCode.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                // The error panel shows only while the QR request has failed and this tab has
                // focus; e.g. with mError true, moving focus away hides it.
                mLlNetError.setVisibility((mError && hasFocus) ? View.VISIBLE : View.GONE);

                // The list panel is always the opposite of this tab's focus.
                mRlList.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                // The bound-user tab loses focus before this tab gains it, while the list is still
                // visible, so its own handler keeps it highlighted; this block resets its style.
                if (hasFocus) {
                    mTvBindedUser.setBackgroundResource(0);
                    mTvBindedUser.setTextColor(getResources().getColor(R.color.white));
                    mTvBindedUser.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case R.id.tv_binded_user:
                Log.d(TAG, "onFocusChange: bindeduser");
                mTvBindedUser.setBackgroundResource(hasFocus ? R.drawable.bg_white_tvpi_20dp : 0);
                // The tab stays highlighted while its list panel is visible even without focus,
                // e.g. when focus has moved down into the list rows.
                if (hasFocus || mRlList.getVisibility() == View.VISIBLE) {
                    mTvBindedUser.setTextColor(getResources().getColor(R.color.color_049DFF));
                    mTvBindedUser.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mTvBindedUser.setTextColor(getResources().getColor(R.color.white));
                    mTvBindedUser.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Only the QR panel is hidden here; list visibility is left to the use-step
                // branch.
                mIvUserStep.setVisibility(View.GONE);
                mIvQrCode.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels all three request tags so that no reply callback touches the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mReceiver);
        OkGo.getInstance().cancelTag(TAG);
        OkGo.getInstance().cancelTag(TAG + "second");
        OkGo.getInstance().cancelTag(TAG + "third");
    }

    /**
     * Gives the use-step tab the same look as its focus gain, but hides the error panel whatever
     * mError says.
     */
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        mTvUseStep.setBackgroundResource(R.drawable.bg_white_tvpi_20dp);
        mTvUseStep.setTextColor(getResources().getColor(R.color.color_049DFF));
        mTvUseStep.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mIvUserStep.setVisibility(View.VISIBLE);
        mIvQrCode.setVisibility(View.VISIBLE);
        mLlNetError.setVisibility(View.GONE);
        mRlList.setVisibility(View.GONE);
        mTvBindedUser.setBackgroundResource(0);
        mTvBindedUser.setTextColor(getResources().getColor(R.color.white));
        mTvBindedUser.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Mirrors the bound-user tab's focused look and shows the list panel directly instead of
     * waiting for a focus change.
     */
    public void onBindClick(View view) {
        Log.d(TAG, "onBindClick: ");
        mTvBindedUser.setBackgroundResource(R.drawable.bg_white_tvpi_20dp);
        mTvBindedUser.setTextColor(getResources().getColor(R.color.color_049DFF));
        mTvBindedUser.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mIvUserStep.setVisibility(View.GONE);
        mIvQrCode.setVisibility(View.GONE);
        mRlList.setVisibility(View.VISIBLE);
        mTvUseStep.setBackgroundResource(0);
        mTvUseStep.setTextColor(getResources().getColor(R.color.white));
        mTvUseStep.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * When the activity gets a new intent, it clears the error state and panels and then repeats
     * both requests.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        mError=false;
        mLlNetError.setVisibility(View.GONE);
        mLlBindedError.setVisibility(View.GONE);
        getQrcodeUrl();
        getBindList(false);
    }

    /**
     * Non-static inner class, so it can call getBindList on its activity.
     */
    class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check, so only the new-bind action triggers a list
            // reload.
            if (TextUtils.equals("com.obbetia.angel.voice.tvpi.action.NEWBINDUSER", intent.getAction())) {
                Log.d(TAG, "onReceive: ");
                getBindList(true);
            }
        }
    }
}
