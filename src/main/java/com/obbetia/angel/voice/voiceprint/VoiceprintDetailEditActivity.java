/*
 * Edits one stored voiceprint profile (nickname, gender and age band), deletes it, or hands it to
 * the append screen. The profile comes in as the "voicebean" extra and fills the field buttons;
 * the age and sex pickers are inline panels that are opened by click, walked with D-pad focus and
 * closed by choosing an option or pressing back. A VoicePrintManager is built and bound on each
 * resume, then unbound and set to null on each pause; its callbacks arrive back in this same
 * object. Submit starts a nickname check, and a positive answer turns the button labels back into
 * an age and gender and sends an update. Update and delete results return RESULT_OK with "type" 2
 * or 1 and finish, while an OK result from the append screen opens the list screen instead.
 */
package com.obbetia.angel.voice.voiceprint;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePrintCallback;
import com.obbetia.angel.voice.api.VoicePrintManager;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;

import java.util.ArrayList;
import java.util.List;

public class VoiceprintDetailEditActivity extends BaseVoiceActivity implements View.OnFocusChangeListener
        , View.OnClickListener, VoicePrintCallback, VoiceBindCallback {
    private static final String TAG = VoiceprintDetailEditActivity.class.getSimpleName();
    private Button mBtnAge, mBtnSex, mBtnSubmit, mBtnDelete, mBtnAppend;
    private Button mBtnAge1, mBtnAge2, mBtnAge3, mBtnAge4, mBtnAge5, mBtnSex1, mBtnSex2;
    private LinearLayout mLlPopwinSex, mLlPopwinAge;
    /**
     * Starts as an empty user but is overwritten in getIntentData, and becomes the server's copy
     * in onUpdateResult.
     */
    private VoicePrintUser mVoicePrintUser = new VoicePrintUser();
    private VoicePrintManager mVoicePrintManager;
    private VoiceprintDialog mDeleteDialog;
    /**
     * Tags the append screen request so onActivityResult can tell its result apart.
     */
    private static final int REQUEST_CODE = 300;

    private EditText mEtName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_detail);
        // initView must run first because initData attaches listeners to the views it looks up,
        // and getIntentData must run before initData so the buttons show the incoming profile.
        initView();
        getIntentData();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindVoiceprint();
    }

    private void bindVoiceprint(){
        // A new manager is made on every resume because onPause discards the previous one; both
        // callback interfaces point back at this activity.
        mVoicePrintManager = new VoicePrintManager(this);
        mVoicePrintManager.setVoicePrintCallback(this);
        mVoicePrintManager.setBindCallback(this);
        mVoicePrintManager.bind();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // If the extra is missing this stores null, and initData's null check then leaves the
            // fields showing their hints.
            mVoicePrintUser = getIntent().getParcelableExtra("voicebean");
        }
    }


    private void initView() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mBtnAge = (Button) findViewById(R.id.tv_age);
        mBtnSex = (Button) findViewById(R.id.tv_sex);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        //age
        mLlPopwinAge = (LinearLayout) findViewById(R.id.dialog_view_age);
        mBtnAge1 = (Button) findViewById(R.id.btn_age1);
        mBtnAge2 = (Button) findViewById(R.id.btn_age2);
        mBtnAge3 = (Button) findViewById(R.id.btn_age3);
        mBtnAge4 = (Button) findViewById(R.id.btn_age4);
        mBtnAge5 = (Button) findViewById(R.id.btn_age5);
        //sex
        mLlPopwinSex = (LinearLayout) findViewById(R.id.dialog_view_sex);
        mBtnSex1 = (Button) findViewById(R.id.btn_sex1);
        mBtnSex2 = (Button) findViewById(R.id.btn_sex2);
        mBtnAppend = (Button)findViewById(R.id.btn_append);
    }

    private void initData() {
        mDeleteDialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);
        // Left is the confirm button (setLeftText uses the "yes" text in onClick), and right only
        // dismisses. The dialog stays open after confirming, until onDeletResult dismisses it and
        // finishes the activity.
        mDeleteDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
            @Override
            public void onLeftClick() {
                //删除 请求删除接口
                if(mVoicePrintManager != null){
                    // The delete call takes a list, so the single profile id is wrapped in a
                    // one-element list.
                    List<String> ids = new ArrayList<>();
                    ids.add(mVoicePrintUser.getVoiceprintId());
                    mVoicePrintManager.deleteVoiceprint(ids);
                }
            }

            @Override
            public void onRightClick() {
                mDeleteDialog.dismiss();
            }
        });

        // Every button gets the same focus and click listener; the switches in onFocusChange and
        // onClick tell them apart by view id.
        mBtnAge.setOnFocusChangeListener(this);
        mBtnSex.setOnFocusChangeListener(this);
        mBtnSubmit.setOnFocusChangeListener(this);
        mBtnDelete.setOnFocusChangeListener(this);
        mBtnAppend.setOnFocusChangeListener(this);//追加
        mBtnAge1.setOnFocusChangeListener(this);
        mBtnAge2.setOnFocusChangeListener(this);
        mBtnAge3.setOnFocusChangeListener(this);
        mBtnAge4.setOnFocusChangeListener(this);
        mBtnAge5.setOnFocusChangeListener(this);
        mBtnSex1.setOnFocusChangeListener(this);
        mBtnSex2.setOnFocusChangeListener(this);


        mBtnAge.setOnClickListener(this);
        mBtnSex.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnAppend.setOnClickListener(this);//追加
        mBtnAge1.setOnClickListener(this);
        mBtnAge2.setOnClickListener(this);
        mBtnAge3.setOnClickListener(this);
        mBtnAge4.setOnClickListener(this);
        mBtnAge5.setOnClickListener(this);
        mBtnSex1.setOnClickListener(this);
        mBtnSex2.setOnClickListener(this);

        if (mVoicePrintUser != null) {
            mEtName.setText(mVoicePrintUser.getNickName());
            // TextUtils.equals tolerates a null gender, so an unset gender falls through to the
            // dimmed hint text.
            if (TextUtils.equals("man", mVoicePrintUser.getGender())) {
                mBtnSex.setText(getString(R.string.voiceprint_male));//male
                mBtnSex.setTextColor(getResources().getColor(R.color.white));
            } else if (TextUtils.equals("woman", mVoicePrintUser.getGender())) {
                mBtnSex.setText(getString(R.string.voiceprint_female));//female
                mBtnSex.setTextColor(getResources().getColor(R.color.white));
            } else {
                mBtnSex.setTextColor(getResources().getColor(R.color.color_4CFFFFFF));
                mBtnSex.setText(getString(R.string.voiceprint_detail_hint_sex));
            }

            // Ages map to five bands: 1–12, 13–20, 21–35, 36–50 and over 50. For example 28 passes
            // age > 20 && age < 36 and shows voiceprint_age3, while 0 or a negative age shows the
            // dimmed hint.
            int age = mVoicePrintUser.getAge();
            if (age > 0 && age < 13) {
                mBtnAge.setText(getString(R.string.voiceprint_age1));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
            } else if (age > 12 && age < 21) {
                mBtnAge.setText(getString(R.string.voiceprint_age2));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
            } else if (age > 20 && age < 36) {
                mBtnAge.setText(getString(R.string.voiceprint_age3));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
            } else if (age > 35 && age < 51) {
                mBtnAge.setText(getString(R.string.voiceprint_age4));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
            } else if (age > 50) {
                mBtnAge.setText(getString(R.string.voiceprint_age5));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
            }else{
                mBtnAge.setText(getString(R.string.voiceprint_detail_hint_age));
                mBtnAge.setTextColor(getResources().getColor(R.color.color_4CFFFFFF));
            }
        }

        // The option labels use the same strings that onNameChecked compares against, so the label
        // on mBtnAge or mBtnSex is the only record of what the user picked.
        mBtnAge1.setText(getString(R.string.voiceprint_age1));
        mBtnAge2.setText(getString(R.string.voiceprint_age2));
        mBtnAge3.setText(getString(R.string.voiceprint_age3));
        mBtnAge4.setText(getString(R.string.voiceprint_age4));
        mBtnAge5.setText(getString(R.string.voiceprint_age5));
        mBtnSex1.setText(getString(R.string.voiceprint_male));
        mBtnSex2.setText(getString(R.string.voiceprint_female));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Picker options and the three action buttons use different colour pairs; the age and sex
        // field buttons have no case here, so focus does not recolour them.
        switch (v.getId()) {
            case R.id.btn_age1:
                setBtnTextColor(true, hasFocus, mBtnAge1);
                break;
            case R.id.btn_age2:
                setBtnTextColor(true, hasFocus, mBtnAge2);
                break;
            case R.id.btn_age3:
                setBtnTextColor(true, hasFocus, mBtnAge3);
                break;
            case R.id.btn_age4:
                setBtnTextColor(true, hasFocus, mBtnAge4);
                break;
            case R.id.btn_age5:
                setBtnTextColor(true, hasFocus, mBtnAge5);
                break;
            case R.id.btn_sex1:
                setBtnTextColor(true, hasFocus, mBtnSex1);
                break;
            case R.id.btn_sex2:
                setBtnTextColor(true, hasFocus, mBtnSex2);
                break;
            case R.id.btn_submit:
                setBtnTextColor(false, hasFocus, mBtnSubmit);
                break;

            case R.id.btn_delete:
                setBtnTextColor(false, hasFocus, mBtnDelete);
                break;

            case R.id.btn_append:
                setBtnTextColor(false, hasFocus, mBtnAppend);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_age:
                // Opening a panel puts focus on its first option so D-pad navigation starts inside
                // it.
                mLlPopwinAge.setVisibility(View.VISIBLE);
                mBtnAge1.requestFocus();
                break;
            case R.id.tv_sex:
                mLlPopwinSex.setVisibility(View.VISIBLE);
                mBtnSex1.requestFocus();
                break;
            case R.id.btn_age1:
                // Choosing an option gives focus back to the field button, hides the panel and
                // writes the chosen label onto the field in white; the other option cases follow
                // the same steps.
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age1));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age2:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age2));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age3:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age3));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age4:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age4));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age5:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age5));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.btn_sex1:
                mBtnSex.requestFocus();
                mLlPopwinSex.setVisibility(View.GONE);
                mBtnSex.setText(getString(R.string.voiceprint_male));
                mBtnSex.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_sex2:
                mBtnSex.requestFocus();
                mLlPopwinSex.setVisibility(View.GONE);
                mBtnSex.setText(getString(R.string.voiceprint_female));
                mBtnSex.setTextColor(getResources().getColor(R.color.white));
                break;


            case R.id.btn_submit:
                // An empty nickname stops here with a toast, and no request is sent.
                if(TextUtils.isEmpty(mEtName.getText().toString())){
                    Toast.makeText(this, getString(R.string.voiceprint_edit_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                //请求昵称校验接口，结果在 onNameChecked 回调
                if(mVoicePrintManager != null){
                    Log.d(TAG, "onClick: " + mEtName.getText().toString());
                    // The check answers asynchronously, so age and gender are read from the
                    // buttons only when onNameChecked runs, not at click time.
                    mVoicePrintManager.voiceprintCheckNickName(mEtName.getText().toString());
                }
                break;

            case R.id.btn_delete:
                // The dialog's colours and texts are set again before each show, because the same
                // dialog instance is reused.
                mDeleteDialog.setBtnColor(getResources().getColor(R.color.color_CC000000),
                        getResources().getColor(R.color.color_CCCCCC))
                        .setTitle(getString(R.string.voiceprint_delete_confirm))
                        .setContent(getString(R.string.voiceprint_delete_confirm_content))
                        .setLeftText(getString(R.string.voiceprint_delete_yes))
                        .setRightText(getString(R.string.voiceprint_delete_no));
                mDeleteDialog.show();
                break;

            case R.id.btn_append:
                //switch to append activity
                Intent intent = new Intent();
                intent.setClass(VoiceprintDetailEditActivity.this, VoiceprintAppendActivity.class);
                // The current profile goes to the append screen under "voiceprint_append"; its
                // result is handled in onActivityResult.
                intent.putExtra("voiceprint_append", mVoicePrintUser);
                startActivityForResult(intent, REQUEST_CODE);//startForResult
                break;


        }
    }

    /**
     * tag true selects the picker option palette (black when focused, laboratory_font_unfocus
     * otherwise); false selects the action button palette (color_CC000000 when focused, white
     * otherwise).
     */
    private void setBtnTextColor(boolean tag, boolean hasFocus, Button button) {
        if (tag) {
            button.setTextColor(hasFocus ? getResources().getColor(R.color.black) :
                    getResources().getColor(R.color.laboratory_font_unfocus));
        } else {
            button.setTextColor(hasFocus ? getResources().getColor(R.color.color_CC000000) :
                    getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + getCurrentFocus() + "keycode--" + keyCode);
        View currentFocus = getCurrentFocus();
        // With no focused view there is nothing to confine, so the key takes the default path.
        if (currentFocus == null) return super.onKeyDown(keyCode, event);
        if (mLlPopwinAge.getVisibility() == View.VISIBLE) {
            if ((currentFocus.getId() == R.id.btn_age1 || currentFocus.getId() == R.id.btn_age2
                    || currentFocus.getId() == R.id.btn_age3 || currentFocus.getId() == R.id.btn_age4
                    || currentFocus.getId() == R.id.btn_age5) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return true;

            if ((currentFocus.getId() == R.id.btn_age1 && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    || (currentFocus.getId() == R.id.btn_age5 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) return true;
        } else if (mLlPopwinSex.getVisibility() == View.VISIBLE) {
            if ((currentFocus.getId() == R.id.btn_sex1 || currentFocus.getId() == R.id.btn_sex2)
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return true;

            if ((currentFocus.getId() == R.id.btn_sex1 && keyCode == KeyEvent.KEYCODE_DPAD_UP) ||
                    (currentFocus.getId() == R.id.btn_sex2 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (mLlPopwinSex.getVisibility() == View.VISIBLE) {
            mLlPopwinSex.setVisibility(View.GONE);
            mBtnSex.requestFocus();
            return;
        }
        if (mLlPopwinAge.getVisibility() == View.VISIBLE) {
            mLlPopwinAge.setVisibility(View.GONE);
            mBtnAge.requestFocus();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRegisterResult(final VoicePrintUser user) {
        
    }

    @Override
    public void onError(final int code, final String desc) {
        Log.d(TAG, "onError: " + code + "desc==" + desc);
        // runOnUiThread posts the toast to the main thread, or runs it at once if already there;
        // the description from the manager is shown as is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VoiceprintDetailEditActivity.this, desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAppendResult(final VoicePrintUser user) {
        Log.d(TAG, "onAppendResult: ");
    }

    @Override
    public void onGetList(final List<VoicePrintUser> userList) {
        Log.d(TAG, "onGetList: ");
    }

    @Override
    public void onDeletResult(final List<String> userIds) {
        if(userIds != null){
            Log.d(TAG, "onDeletResult: " + userIds.toString());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VoiceprintDetailEditActivity.this, getString(R.string.voiceprint_deleted), Toast.LENGTH_SHORT).show();
            }
        });
        // The confirm dialog stays open while the delete request is pending and is dismissed here,
        // before the activity finishes.
        mDeleteDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onUpdateResult(VoicePrintUser user) {
        Intent intent = new Intent();
        mVoicePrintUser = user;
        intent.putExtra("voiceprint_user", mVoicePrintUser);
        intent.putExtra("type", 2);
        Log.d(TAG, "onUpdateResultName: " + mVoicePrintUser.getNickName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNameChecked(boolean isChecked) {
        Log.d(TAG, "onNameChecked: " + isChecked + "name=" + mEtName.getText().toString());
        if(isChecked){
            //更新
            int age = 0;
            if(getString(R.string.voiceprint_age1).equals(mBtnAge.getText().toString())){
                age = 6;
            }else if(getString(R.string.voiceprint_age2).equals(mBtnAge.getText().toString())){
                age = 16;
            }else if(getString(R.string.voiceprint_age3).equals(mBtnAge.getText().toString())){
                age = 28;
            }else if(getString(R.string.voiceprint_age4).equals(mBtnAge.getText().toString())){
                age = 49;
            }else if(getString(R.string.voiceprint_age5).equals(mBtnAge.getText().toString())){
                age = 60;
            }

            mVoicePrintUser.setAge(age);

            // If the sex hint is still showing, neither branch matches and the profile keeps its
            // previous gender.
            if(getString(R.string.voiceprint_male).equals(mBtnSex.getText().toString())){
                mVoicePrintUser.setGender("man");
            }else if(getString(R.string.voiceprint_female).equals(mBtnSex.getText().toString())){
                mVoicePrintUser.setGender("woman");
            }
            mVoicePrintUser.setNickName(mEtName.getText().toString());
            mVoicePrintManager.updateVoiceprint(mVoicePrintUser);
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VoiceprintDetailEditActivity.this, getString(R.string.voiceprint_edit_name_not), Toast.LENGTH_SHORT).show();
                    // On a rejected nickname the field is cleared so the user must type a new one
                    // before submitting again.
                    mEtName.setText("");
                }
            });
        }
    }

    @Override
    public void onRecordingStart() {
        
    }

    @Override
    public void onRecordingEnd() {
        
    }

    @Override
    public void onServiceConnected() {
        // The service connection and SDK readiness callbacks only log; no request in this activity
        // waits on them.
        Log.d(TAG, "onServiceConnected: ");
    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected: ");
    }

    @Override
    public void initLocalSdkComplete() {
        Log.d(TAG, "initLocalSdkComplete: ");
    }

    @Override
    public void initEngineSdkComplete() {
        Log.d(TAG, "initEngineSdkComplete: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After unbinding, the field is set to null, so the null guards in onClick and the delete
        // dialog skip requests until onResume binds again.
        mVoicePrintManager.unbind();
        mVoicePrintManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode==" + requestCode + "resultCode--" + resultCode);
        // Cancelled or failed results from the append screen leave this screen open and unchanged.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // A successful append opens the list screen and closes this one rather than
                // refreshing the fields in place.
                Intent intent = new Intent();
                intent.setClass(VoiceprintDetailEditActivity.this, VoicePrintListActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }
}
