/*
 * Shows one agreement or guide page, chosen by the intent's "code" extra, and records the choice
 * made with its two buttons. When an index JSON is cached, the text comes from JSON files under
 * the app's files/agreement directory. Without one, or when a file is missing or empty, it comes
 * from bundled raw HTML resources. getInData maps the code to a page number from 0 to 3 that
 * loadFile, loadRawFile and getRawFile share, and keeps the code for onClick. The buttons set
 * activity results on page 0, toggle the experience-improvement setting on page 3, and always
 * finish the activity.
 */
package com.obbetia.angel.voice.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.agreement.AgreementConstant;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.fm.StackManager;
import com.obbetia.angel.voice.utils.SysUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ServiceContractActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = "ServiceContractActivity";
    TextView notice;
    TextView title;
    Button cancel_bt;
    ImageView qr;
    TextView qr_tv;
    /**
     * Row holding both buttons; on pages 1 and 2 it is hidden once the user has agreed.
     */
    LinearLayout ll_bt;
    /**
     * Holds the extra from the latest intent; onClick branches on it, so it always matches the
     * page getInData last chose.
     */
    String code = "";
    Button confirm_bt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_contract);
        notice = (TextView) findViewById(R.id.notice);
        title = (TextView) findViewById(R.id.title);
        cancel_bt = (Button) findViewById(R.id.cancel_bt);
        qr = (ImageView) findViewById(R.id.qr);
        qr_tv = (TextView) findViewById(R.id.qr_tv);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        confirm_bt = (Button) findViewById(R.id.confirm_bt);
        confirm_bt.setOnFocusChangeListener(this);
        cancel_bt.setOnFocusChangeListener(this);
        cancel_bt.setOnClickListener(this);
        confirm_bt.setOnClickListener(this);
        getInData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running instance switches page when it is relaunched with another code.
        getInData(intent);
    }

    /**
     * Maps code to a page, ignoring case. "dialog" is page 0 with confirm focused.
     * "startActivity1" and "startActivity2" are pages 1 and 2, whose button row shows only while
     * the agreement is not accepted. "startActivity3" is page 3 with the row always visible. Any
     * other code loads nothing. A missing extra leaves code null, and the exception from the first
     * comparison is caught, leaving the page as it was.
     */
    public void getInData(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            code = intent.getStringExtra("code");
            Log.d(TAG, "getInData: code " + code);
            boolean isAgreeUser = SkyLafiteCacheUtils.isAgreementtAgree(this);
            Log.d(TAG, "getInData: agreementtAgree " + isAgreeUser);

            if (code.equalsIgnoreCase("dialog")) {
                loadFile(0);
                confirm_bt.requestFocus();
            } else if (code.equalsIgnoreCase("startActivity1")) {//用户服务协议
                if (isAgreeUser) {
                    ll_bt.setVisibility(View.GONE);
                } else {
                    ll_bt.setVisibility(View.VISIBLE);
                    confirm_bt.requestFocus();
                }
                loadFile(1);
            } else if (code.equalsIgnoreCase("startActivity2")) {//隐私权政策
                if (isAgreeUser) {
                    ll_bt.setVisibility(View.GONE);
                } else {
                    ll_bt.setVisibility(View.VISIBLE);
                    confirm_bt.requestFocus();
                }
                loadFile(2);
            } else if (code.equalsIgnoreCase("startActivity3")) {//加入体验计划
                ll_bt.setVisibility(View.VISIBLE);
                loadFile(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the page source. With no cached index, the raw resources are used. Page 0 splices the
     * service and privacy files only when both exist and have text. Pages 1 and 2 read their own
     * file, and page 3 reads none. Whenever no file text was obtained, content stays empty and the
     * raw resource for the same page is shown instead.
     */
    public void loadFile(int i) {
        String indexjsonAgreement = SkyLafiteCacheUtils.getIndexjsonAgreement();
        Log.d(TAG, "getInData: indexjsonAgreement  " + indexjsonAgreement);
        String content = "";
        if (TextUtils.isEmpty(indexjsonAgreement)) {
            loadRawFile(i);
        } else {
            String fileNamePath = getApplicationContext().getFilesDir() + "/agreement";
            if (i == 0) {
                File file = new File(fileNamePath, AgreementConstant.service_agreement_file);
                if (file.exists() && file.isFile()) {
                    String serviceData = getFileBufferedReader(file);
                    File privacyFile = new File(fileNamePath, AgreementConstant.privacy_policy_file);
                    if (privacyFile.exists() && privacyFile.isFile()) {
                        String privacyData = getFileBufferedReader(privacyFile);
                        if (TextUtils.isEmpty(serviceData) || TextUtils.isEmpty(privacyData)) {
                            loadRawFile(0);
                        } else {
                            spliceData(serviceData, privacyData);
                            // Returning here skips the fallback below, which would otherwise run
                            // because content is still empty on this path.
                            return;
                        }
                    }
                }

            } else if (i == 1) {//用户服务协议
                File file = new File(fileNamePath, AgreementConstant.service_agreement_file);
                if (file.exists() && file.isFile()) {
                    content = getFileBufferedReader(file);
                }
            } else if (i == 2) {//隐私权政策
                File file = new File(fileNamePath, AgreementConstant.privacy_policy_file);
                if (file.exists() && file.isFile()) {
                    content = getFileBufferedReader(file);
                }
            }
        }

        if (!TextUtils.isEmpty(content)) {
            parseData(content);
        } else {
            loadRawFile(i);
        }

    }

    /**
     * Hides both QR views first, so only pages 1 and 2, which set their own QR image, leave them
     * visible. Empty raw text leaves the notice unchanged, but the title is still set.
     */
    private void loadRawFile(int i) {
        qr.setVisibility(View.GONE);
        qr_tv.setVisibility(View.GONE);
        String content = getRawFile(i);
        if (!TextUtils.isEmpty(content)) {
            notice.setText(Html.fromHtml(content));
        }
        if (i == 0) {
            title.setText(getString(R.string.voice_guide_title));
        } else if (i == 1) {//用户服务协议
            title.setText(getString(R.string.title_user_agreement));
            qr.setImageResource(R.drawable.fuwu);
            qr.setVisibility(View.VISIBLE);
            qr_tv.setVisibility(View.VISIBLE);
        } else if (i == 2) {//隐私权政策
            title.setText(getString(R.string.title_privacy_policy));
            qr.setImageResource(R.drawable.yinsi);
            qr.setVisibility(View.VISIBLE);
            qr_tv.setVisibility(View.VISIBLE);
        } else if (i == 3) {//加入语音体验改进计划
            title.setText(getString(R.string.title_experience_improvement));
        }
    }

    /**
     * Expects a JSON object with optional string fields "title" and "content"; the content is
     * rendered as HTML. Example: {"title":"A","content":"<b>B</b>"} sets title A and a bold B in
     * the notice. Text that is not a JSON object throws, and the catch leaves the views as they
     * were.
     */
    private void parseData(String result) {
        try {
            Log.d(TAG, "parseData: " + result);
            JsonParser parser = new JsonParser();  //创建JSON解析器
            JsonObject object = (JsonObject) parser.parse(result);
            if (object.has("title")) {
                title.setText(object.get("title").getAsString());
            }
            if (object.has("content")) {
                notice.setText(Html.fromHtml(object.get("content").getAsString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 0 view under the guide title: the service content, two newlines, then the privacy
     * content, each added only when its object has a "content" field. A parse failure in either
     * string is caught before any view changes.
     */
    private void spliceData(String serviceData, String privacyData) {
        try {
            StringBuilder builder = new StringBuilder();
            Log.d(TAG, "spliceData: " + serviceData);
            JsonParser serviceParser = new JsonParser();  //创建JSON解析器
            JsonObject serviceObject = (JsonObject) serviceParser.parse(serviceData);
            JsonParser privacyParser = new JsonParser();  //创建JSON解析器
            JsonObject privacyObject = (JsonObject) privacyParser.parse(privacyData);
            title.setText(getString(R.string.voice_guide_title));
            if (serviceObject.has("content")) {
                builder.append(serviceObject.get("content").getAsString());
            }

            if (privacyObject.has("content")) {
                builder.append("\n");
                builder.append("\n");
                builder.append(privacyObject.get("content").getAsString());
            }

            if (!TextUtils.isEmpty(builder.toString())) {
                notice.setText(Html.fromHtml(builder.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the bundled HTML for pages 0 to 3 and joins its lines without separators, so all
     * layout must come from the markup. Other page numbers give an empty string. A read error is
     * caught and returns whatever was read so far.
     */
    private String getRawFile(int i) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = null;
            if (i == 0) {
                inputStream = getResources().openRawResource(R.raw.protocol);
            } else if (i == 1) {//用户服务协议
                inputStream = getResources().openRawResource(R.raw.fuwu);
            } else if (i == 2) {//隐私权政策
                inputStream = getResources().openRawResource(R.raw.yinsi);
            } else if (i == 3) {//加入语音体验改进计划
                // Page 3 greys out one button before its text is read.
                updateButtom();
                inputStream = getResources().openRawResource(R.raw.tiyan);
            } else {
                return "";
            }

            InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Leaves only the action that changes the current setting selectable. With experience
     * improvement on, confirm, which would turn it on, becomes unfocusable with translucent white
     * text. With it off, cancel does.
     */
    private void updateButtom() {
        Log.d(TAG, "updateButtom: ");
        boolean isOpen = SkyLafiteCacheUtils.isAgreeExperienceImprovement(this);
        if (isOpen) {
            confirm_bt.setFocusable(false);
            confirm_bt.setTextColor(Color.parseColor("#4dffffff"));
        } else {
            cancel_bt.setFocusable(false);
            cancel_bt.setTextColor(Color.parseColor("#4dffffff"));
        }
    }

    /**
     * Reads a file line by line and joins the lines without separators, decoding with the platform
     * default charset rather than the UTF-8 that getRawFile names. Errors are caught and return
     * the text read so far; empty text sends loadFile to its raw fallback.
     */
    public String getFileBufferedReader(File file) {
        StringBuilder builder = new StringBuilder();
        try {

            InputStream inputReader = new FileInputStream(file);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputReader));
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            inputReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A focused button gets dark translucent text, and an unfocused one gets opaque white
        // text.
        switch (view.getId()) {
            case R.id.cancel_bt: {
                if (hasFocus) {
                    cancel_bt.setTextColor(Color.parseColor("#cc000000"));
                } else {
                    cancel_bt.setTextColor(Color.parseColor("#ffffffff"));
                }
                break;
            }
            case R.id.confirm_bt: {
                if (hasFocus) {
                    confirm_bt.setTextColor(Color.parseColor("#cc000000"));
                } else {
                    confirm_bt.setTextColor(Color.parseColor("#ffffffff"));
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel on page 0 sets result 2 and pops the current StackManager activity when it is a
        // SettingHomeActivity; on page 3 it turns the experience-improvement setting off. Confirm
        // on page 0 sets result 3 and calls SysUtils.reAuthentication; on page 3 it turns the
        // setting on. On pages 1 and 2, both buttons only close the activity.
        switch (view.getId()) {
            case R.id.cancel_bt:
                if (code.equalsIgnoreCase("dialog")) {
                    setResult(2);
                    StackManager stackManager = StackManager.getInstance();
                    Activity activity = stackManager.currentActivity();
                    if (activity instanceof SettingHomeActivity) {
                        StackManager.getInstance().popActivity();
                    }
                }
                if (code.equalsIgnoreCase("startActivity3")) {
                    SkyLafiteCacheUtils.setAgreeExperienceImprovement(this, false);
                    Toast.makeText(this, "已关闭语音体验改进", Toast.LENGTH_LONG).show();
                }
                this.finish();
                break;
            case R.id.confirm_bt:
                if (code.equalsIgnoreCase("dialog")) {
                    setResult(3);
                    SysUtils.reAuthentication(getApplicationContext());
                }
                if (code.equalsIgnoreCase("startActivity3")) {
                    SkyLafiteCacheUtils.setAgreeExperienceImprovement(this, true);
                    Toast.makeText(this, "已打开语音体验改进", Toast.LENGTH_LONG).show();
                }
                this.finish();
                break;
        }
    }
}
