/*
 * Manual test screen that drives VoicePrintManager through its voiceprint operations and logs each
 * callback it receives. onCreate wires the buttons, creates the manager, registers this activity
 * as both bind and voiceprint callback, then binds; each button click issues one manager call. Two
 * fields link the calls: voicePrint, built by the register button and reused by append and
 * onRegisterResult, and mlist, filled by onGetList and read by delete and update. The list must be
 * fetched before delete or update has anything to act on.
 */
package com.obbetia.angel.voice.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePrintCallback;
import com.obbetia.angel.voice.api.VoicePrintManager;
import com.obbetia.angel.voice.bean.VoicePrint;
import com.obbetia.angel.voice.bean.VoicePrintUser;

import java.util.ArrayList;
import java.util.List;

//测试用的activity
public class TestActivity extends Activity implements View.OnClickListener, VoicePrintCallback, VoiceBindCallback {

  private static final String TAG = TestActivity.class.getSimpleName();
  private Button getVoicePrintState;
  private Button setVoicePrintEnable;
  private Button voiceprintRegister;
  private Button voiceprintAppend;
  private Button getVoiceprintList;
  private Button deleteVoiceprint;
  private Button updateVoiceprint;
  private Button voiceprintCheckNickName;
  /**
   * Created in onCreate; every button handler dereferences it without a null check.
   */
  private VoicePrintManager mVoicePrintManager;

  /**
   * Set only by the register button; append and onRegisterResult both work on this same instance.
   */
  private VoicePrint voicePrint;
  /**
   * Snapshot of the last list result, replaced in onGetList; update renames an element in place.
   */
  private List<VoicePrintUser> mlist = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.test_layout);

    initView();
    mVoicePrintManager = new VoicePrintManager(this);
    // Listeners are attached before bind(), so any event raised from the binding already has this
    // activity as its target.
    mVoicePrintManager.setBindCallback(this);
    mVoicePrintManager.setVoicePrintCallback(this);
    mVoicePrintManager.bind();
  }

  @Override
  protected void onResume() {
    super.onResume();
    //关闭封装库的唤醒
    Intent intent = new Intent("com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch");
    intent.putExtra("enabled", false);
    intent.putExtra("packageName", getPackageName());
    sendBroadcast(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Intent intent = new Intent("com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch");
    intent.putExtra("enabled", true);
    intent.putExtra("packageName", getPackageName());
    sendBroadcast(intent);
  }

  private void initView() {
    getVoicePrintState = findViewById(R.id.getVoicePrintState);
    setVoicePrintEnable = findViewById(R.id.setVoicePrintEnable);
    voiceprintRegister = findViewById(R.id.voiceprintRegister);
    voiceprintAppend = findViewById(R.id.voiceprintAppend);
    getVoiceprintList = findViewById(R.id.getVoiceprintList);
    deleteVoiceprint = findViewById(R.id.deleteVoiceprint);
    updateVoiceprint = findViewById(R.id.updateVoiceprint);
    voiceprintCheckNickName = findViewById(R.id.voiceprintCheckNickName);
    getVoicePrintState.setOnClickListener(this);
    setVoicePrintEnable.setOnClickListener(this);
    voiceprintRegister.setOnClickListener(this);
    voiceprintAppend.setOnClickListener(this);
    getVoiceprintList.setOnClickListener(this);
    deleteVoiceprint.setOnClickListener(this);
    updateVoiceprint.setOnClickListener(this);
    voiceprintCheckNickName.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.getVoicePrintState:
        int state = mVoicePrintManager.getVoicePrintState();
        Log.d(TAG, "state: " + state);
        break;
      case R.id.setVoicePrintEnable:
        mVoicePrintManager.setVoicePrintEnable(true);
        break;
      case R.id.voiceprintRegister:
        {
          // Each click builds a fresh VoicePrint with a fixed test user (age 23, gender man) and a
          // recordingDuration parameter of 5000. It replaces the previous one, so an id stored
          // earlier by onRegisterResult is lost.
          voicePrint = new VoicePrint();
          VoicePrintUser user = new VoicePrintUser();
          user.setAge(23);
          user.setGender("man");
          user.setNickName("测试");
          voicePrint.putParams("recordingDuration", 5000);
          voicePrint.setmUser(user);
          Log.d(TAG, "voicePrint: " + voicePrint);
          mVoicePrintManager.voiceprintRegister(voicePrint);
        }
        break;
      case R.id.voiceprintAppend:
        Log.d(TAG, "voicePrint: " + voicePrint);
        // Sends the VoicePrint from the last register click, including any id copied in by
        // onRegisterResult.
        mVoicePrintManager.voiceprintAppend(voicePrint);
        break;
      case R.id.getVoiceprintList:
        mVoicePrintManager.getVoiceprintList();
        break;
      case R.id.deleteVoiceprint:
        {
          // Collects the voiceprint id of every user in the last fetched list; if no list was
          // fetched, mlist is empty and an empty id list is passed.
          List<String> list = new ArrayList<>();
          for (VoicePrintUser voicePrintUser : mlist) {
            Log.d(TAG, "key: " + voicePrintUser);
            list.add(voicePrintUser.getVoiceprintId());
          }
          mVoicePrintManager.deleteVoiceprint(list);
        }
        break;
      case R.id.updateVoiceprint:
        // Only the first listed user is renamed, and the object inside mlist is changed itself.
        // The millisecond suffix gives each click a different name.
        if (mlist.size() > 0) {
          VoicePrintUser voicePrintUser = mlist.get(0);
          voicePrintUser.setNickName("名字更新时间" + System.currentTimeMillis());
          mVoicePrintManager.updateVoiceprint(voicePrintUser);
        }
        break;
      case R.id.voiceprintCheckNickName:
        mVoicePrintManager.voiceprintCheckNickName("没有用过的名字");
        break;
    }
  }

  /**
   * The callbacks from here on only log, except onRegisterResult and onGetList, which also update
   * state.
   */
  @Override
  public void onServiceConnected() {
    Log.d(TAG, "onServiceConnected");
  }

  @Override
  public void onServiceDisconnected() {
    Log.d(TAG, "onServiceDisconnected");
  }

  @Override
  public void initLocalSdkComplete() {
    Log.d(TAG, "initLocalSdkComplete");
  }

  @Override
  public void initEngineSdkComplete() {
    Log.d(TAG, "initEngineSdkComplete");
  }

  @Override
  public void onRecordingStart() {
    Log.d(TAG, "onRecordingStart");
  }

  @Override
  public void onRecordingEnd() {
    Log.d(TAG, "onRecordingEnd");
  }

  @Override
  public void onError(int errorType, String message) {
    Log.d(TAG, "onError: " + errorType + " " + message);
  }

  @Override
  public void onRegisterResult(VoicePrintUser voicePrintUser) {
    Log.d(TAG, "onRegisterResult: " + voicePrintUser);
    // Copies the assigned id into the user held by voicePrint, the object a later append click
    // sends.
    voicePrint.getmUser().setVoiceprintId(voicePrintUser.getVoiceprintId());
  }

  @Override
  public void onAppendResult(VoicePrintUser voicePrintUser) {
    Log.d(TAG, "onAppendResult: " + voicePrintUser);
  }

  @Override
  public void onGetList(List<VoicePrintUser> voicePrintUserList) {
    Log.d(TAG, "onGetList: " + voicePrintUserList);
    // Replaces rather than merges, so mlist holds exactly the latest result.
    mlist.clear();
    mlist.addAll(voicePrintUserList);
  }

  @Override
  public void onDeletResult(List<String> voicePrintUser) {
    Log.d(TAG, "onDeletResult: " + voicePrintUser);
    // Logs each deleted id on its own line after the whole-list entry.
    for (String string : voicePrintUser) {
      Log.d(TAG, "onDeletResult: " + string);
    }
  }

  @Override
  public void onUpdateResult(VoicePrintUser voicePrintUser) {
    Log.d(TAG, "onUpdateResult: " + voicePrintUser);
  }

  @Override
  public void onNameChecked(boolean boo) {
    Log.d(TAG, "onNameChecked: " + boo);
  }
}
