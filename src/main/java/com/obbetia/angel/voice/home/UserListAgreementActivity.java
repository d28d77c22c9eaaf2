/*
 * Agreement page with three entries; each one opens ServiceContractActivity with a code extra
 * saying which entry was chosen. onCreate looks up the three HomeSettingItemLayout views and
 * registers this activity as their click listener. onClicekedLinster maps the clicked view id to
 * the code value.
 */
package com.obbetia.angel.voice.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;

public class UserListAgreementActivity extends Activity implements HomeSettingItemLayout.onPadItemClicekerLinster {

    private final static String TAG = UserListAgreementActivity.class.getSimpleName();

    HomeSettingItemLayout privacy;
    HomeSettingItemLayout serve;
    HomeSettingItemLayout experience;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_agreement_layout);

        experience=findViewById(R.id.experience_optimization);
        privacy=findViewById(R.id.privacy_user);
        serve=findViewById(R.id.serve_user);

        // All three items share one listener; the view id tells them apart in onClicekedLinster.
        experience.setViewOnCLickLinster(this);
        privacy.setViewOnCLickLinster(this);
        serve.setViewOnCLickLinster(this);

    }

    @Override
    public void onClicekedLinster(View v) {
        // One intent per click, with NEW_TASK set before the id is checked; an id matching no case
        // leaves the intent unused, so nothing opens.
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()){
            //对应xml中所绑定了的Id
            case R.id.experience_optimization:
                // Mapping: experience_optimization sends startActivity3, privacy_user sends
                // startActivity2, and serve_user sends startActivity1.
                intent.putExtra("code","startActivity3");
                Log.d(TAG, "onClicekedLinster: experience_optimization");
                intent.setClass(UserListAgreementActivity.this,ServiceContractActivity.class);
                startActivity(intent);
                break;
            case R.id.privacy_user:
                Log.d(TAG, "onClicekedLinster: privacy_user");
                intent.putExtra("code","startActivity2");
                intent.setClass(UserListAgreementActivity.this,ServiceContractActivity.class);
                startActivity(intent);
                break;
            case R.id.serve_user:
                Log.d(TAG, "onClicekedLinster: serve_user");
                intent.setClass(UserListAgreementActivity.this,ServiceContractActivity.class);
                intent.putExtra("code","startActivity1");
                startActivity(intent);
                break;
        }


    }
}
