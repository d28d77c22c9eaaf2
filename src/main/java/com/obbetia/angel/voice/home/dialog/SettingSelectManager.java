/*
 * Builds the row list for a reused selection dialog and passes the user's pick to a callback
 * supplied by the caller. showDialogByType fills the shared ttsList with either the voice rows or
 * the language rows, hands it to SettingSelectDialog together with the current type, and shows the
 * dialog. The dialog reports a pick through onDialogSelect, which adds curType so the callback can
 * tell which list the position belongs to. Each show call overwrites curType and ttsList, so a
 * pick refers to the list built by the most recent call.
 */
package com.obbetia.angel.voice.home.dialog;

import android.content.Context;
import android.util.Log;

import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class SettingSelectManager implements SettingSelectDialog.DialogSelect {
    private static final String TAG = "SettingSelectManager";

    public static final int TYPE_TTS = 0;
    public static final int TYPE_FANGYAN = 1;

    private Context mContext;
    private int curType;
    private SettingSelectDialog mCommonDialog;
    /**
     * Null when the one-argument constructor is used; picks are then only logged and reach no one.
     */
    private SelectCallback mSelectCallback;
    /**
     * Shared by both builders, and each builder clears it first. It is handed to the dialog on
     * every show call.
     */
    private List<SettingSelectBean> ttsList = new ArrayList<>();

    /**
     * Voice codes, parallel by index to contentList and to the icon array in initTtsData. The
     * caller's selected value is matched against these codes.
     */
    public static final String[] LIST_TTS = new String[]{
            "wy","wgvhk", "f007"
    };

    public static final String[] contentList = new String[]{
            "知性女音", "魅力男音", "可爱童音"
    };

    /**
     * Indexed by the same position as the language resource arrays, so its 12 entries limit how
     * many language rows can be built.
     */
    int[] mLanguageLogo = new int[]{
            R.drawable.putonghua, R.drawable.putonghua, R.drawable.guangdonghua,
            R.drawable.dongbeihua, R.drawable.nanjinghua, R.drawable.jinanhua, R.drawable.sichuanhua
            , R.drawable.shanxihua, R.drawable.guizhouhua, R.drawable.tianjinhua, R.drawable.wuhanhua, R.drawable.hebeihua
    };

    public SettingSelectManager(Context ctx) {
        mContext = ctx;
    }

    public SettingSelectManager(Context context, SelectCallback callback) {
        mContext = context;
        mSelectCallback = callback;
    }

    /**
     * One dialog instance is reused. A type other than TYPE_TTS or TYPE_FANGYAN shows whatever
     * ttsList last held. selected marks the selected row and is compared ignoring case.
     */
    public void showDialogByType(int type, String selected) {
        Log.d(TAG, "showDialogByType: type " + type + " ttsSelect " + selected);
        try {
            if (mCommonDialog == null) {
                mCommonDialog = new SettingSelectDialog(mContext, this);
            }
            // Set before the rows are built so that a pick arriving later is reported with this
            // type.
            curType = type;
            if (curType == TYPE_TTS) {
                initTtsData(selected);
            } else if (curType == TYPE_FANGYAN) {
                initLanguage(selected);
            }

            mCommonDialog.setData(ttsList, curType);
            if (!mCommonDialog.isShowing()) {
                mCommonDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLanguage(String select) {
        try {
            ttsList.clear();
            Log.d(TAG, "initLanguage: ");
            String[] strIds = mContext.getResources().getStringArray(R.array.ourex_asr_language_ids);
            // Starts at 1, so entry 0 of both arrays never becomes a row: dialog row k is array
            // entry k+1.
            for (int i = 1; i < strIds.length; i++) {
                String[] stringArray = mContext.getResources().getStringArray(R.array.ourex_asr_language_names);
                SettingSelectBean bean = new SettingSelectBean();
                bean.setContent(stringArray[i]);
                bean.setDescript(strIds[i]);
                // If the language arrays are longer than mLanguageLogo, the index error is caught
                // below and ttsList keeps only the rows added before it.
                bean.setIconUrl(mLanguageLogo[i]);
                // Unlike the voice list, this match is on the display name, not on the id.
                if (stringArray[i].equalsIgnoreCase(select)) {
                    bean.setSelect(true);
                }
                ttsList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }

    public boolean isDialogShow() {
        return mCommonDialog != null && mCommonDialog.isShowing();
    }

    private void initTtsData(String tts) {
        try {
            ttsList.clear();
            Log.d(TAG, "initTtsData: ");
            int[] resIds = new int[]{R.drawable.ic_tts_nvshen, R.drawable.ic_tts_nanshen, R.drawable.ic_tts_nvtong};
            for (int i = 0; i < resIds.length; i++) {
                SettingSelectBean bean = new SettingSelectBean();
                bean.setContent(contentList[i]);
                bean.setDescript(LIST_TTS[i]);
                bean.setIconUrl(resIds[i]);
                if (LIST_TTS[i].equalsIgnoreCase(tts)) {
                    bean.setSelect(true);
                }
                ttsList.add(bean);
            }

            // A trailing placeholder row with no descript that is never marked selected. As the
            // fourth row it arrives in the callback as position 3.
            SettingSelectBean bean = new SettingSelectBean();
            bean.setContent("敬请期待");
            bean.setIconUrl(R.drawable.ic_setting_common_head);
            ttsList.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogSelect(int position, String speaker) {
        Log.d(TAG, "onDialogSelect: " + position);
        if (mSelectCallback != null) {
            // position is the dialog's row index into the list last passed to setData.
            mSelectCallback.onDialogSelect(position, curType, speaker);
        }
    }

    public interface SelectCallback {
        void onDialogSelect(int item, int type, String speaker);
    }

}
