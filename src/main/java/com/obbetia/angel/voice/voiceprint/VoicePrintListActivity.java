/*
 * Keeps the enrolled voiceprint users, shown in a horizontal RecyclerView, in step with the voice
 * service. Each onResume makes a VoicePrintManager and binds it; once connected, it asks for the
 * list, and onGetList replaces mUsers on the UI thread. Edits come back through onActivityResult,
 * which patches the one row remembered in mEditPosition instead of reloading.
 */
package com.obbetia.angel.voice.voiceprint;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePrintCallback;
import com.obbetia.angel.voice.api.VoicePrintManager;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.voiceprint.adapter.VoicePrintListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The voiceprint list: asks the voice service for the enrolled users once bound, opens the edit
 * screen for a clicked user and the add screen from the add button. The edit screen answers with
 * "type" 1 (deleted) or 2 (updated, the new user under "voiceprint_user").
 */
public class VoicePrintListActivity extends BaseVoiceActivity implements VoicePrintCallback, VoiceBindCallback {
    private static final String TAG = VoicePrintListActivity.class.getSimpleName();
    /**
     * Request code for the edit screen; results with any other code are ignored.
     */
    private static final int REQUEST_EDIT = 200;

    /**
     * Shared with the adapter, which is given this same list, so every change here must be
     * followed by a notify call.
     */
    private final List<VoicePrintUser> mUsers = new ArrayList<>();
    private VoicePrintListAdapter mAdapter;
    private TextView mTvEmpty;
    private VoicePrintManager mVoicePrintManager;
    /**
     * Row last opened for editing; it is -1 until a row is clicked.
     */
    private int mEditPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_list);
        RecyclerView rvVoiceprint = findViewById(R.id.rv_voiceprint);
        mTvEmpty = findViewById(R.id.tv_empty);
        Button btnAdd = findViewById(R.id.btn_add);
        rvVoiceprint.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new VoicePrintListAdapter(mUsers, this);
        mAdapter.setKey(new VoicePrintListAdapter.KeyListener() {
            @Override
            public void keyLeft(View view, int position) {
            }

            @Override
            public void itemClick(int position) {
                // Ignores positions outside the current list, so mEditPosition always names a
                // valid row when it is set.
                if (position < 0 || position >= mUsers.size()) {
                    return;
                }
                mEditPosition = position;
                Intent intent = new Intent();
                intent.setClass(VoicePrintListActivity.this, VoiceprintDetailEditActivity.class);
                intent.putExtra("voicebean", mUsers.get(position));
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        rvVoiceprint.setAdapter(mAdapter);
        btnAdd.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, VoiceprintDetailAddActivity.class);
            startActivity(intent);
            // This screen closes after opening the add screen, so it is built again, and its list
            // loaded again, when it is next opened.
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made on every resume and unbound in onPause, so the list is requested
        // again each time the screen comes back.
        mVoicePrintManager = new VoicePrintManager(this);
        mVoicePrintManager.setVoicePrintCallback(this);
        mVoicePrintManager.setBindCallback(this);
        mVoicePrintManager.bind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVoicePrintManager.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
        // The range check keeps remove and set from throwing if the list no longer has that row.
        if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK || data == null
                || mEditPosition < 0 || mEditPosition >= mUsers.size()) {
            return;
        }
        // Type 1 drops the row and type 2 swaps in the edited user; any other value, including the
        // default 0, changes nothing.
        int type = data.getIntExtra("type", 0);
        if (type == 1) {
            mUsers.remove(mEditPosition);
            mAdapter.notifyItemRemoved(mEditPosition);
            showEmpty();
        } else if (type == 2) {
            VoicePrintUser user = data.getParcelableExtra("voiceprint_user");
            if (user != null) {
                mUsers.set(mEditPosition, user);
                // REFRESH is passed as the payload, so the adapter receives it in its payload bind
                // call.
                mAdapter.notifyItemChanged(mEditPosition, VoicePrintListAdapter.REFRESH);
            }
        }
    }

    private void showEmpty() {
        // Called only after a load or a delete, so the empty text keeps its layout visibility
        // until the first list arrives.
        mTvEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onServiceConnected() {
        // Runs after each bind, so the list is fetched again on every resume.
        mVoicePrintManager.getVoiceprintList();
    }

    @Override
    public void onGetList(List<VoicePrintUser> list) {
        // Changes to mUsers and the adapter are posted to the UI thread; a null list leaves the
        // screen empty.
        runOnUiThread(() -> {
            mUsers.clear();
            if (list != null) {
                mUsers.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
            showEmpty();
        });
    }

    @Override
    public void onServiceDisconnected() {
    }

    /**
     * The engine, recording, enrolment and name callbacks from here on are required by the
     * interfaces and do nothing on this screen.
     */
    @Override
    public void initLocalSdkComplete() {
    }

    @Override
    public void initEngineSdkComplete() {
    }

    @Override
    public void onRecordingStart() {
    }

    @Override
    public void onRecordingEnd() {
    }

    @Override
    public void onRegisterResult(VoicePrintUser voicePrintUser) {
    }

    @Override
    public void onAppendResult(VoicePrintUser voicePrintUser) {
    }

    @Override
    public void onUpdateResult(VoicePrintUser voicePrintUser) {
    }

    @Override
    public void onDeletResult(List<String> idList) {
    }

    @Override
    public void onNameChecked(boolean available) {
    }

    @Override
    public void onError(int errorID, String error) {
        // Errors are only logged, and the list stays as it was.
        Log.d(TAG, "onError: " + errorID + " " + error);
    }
}
