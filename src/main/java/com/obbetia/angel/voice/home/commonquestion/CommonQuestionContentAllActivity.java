/*
 * Displays one common question's full title and content on a separate screen. onCreate inflates
 * the layout and looks up the views. It then reads the CommonQuestionInfo stored under the extra
 * key "commonQuestionInfo". QuestionsContentListAdapter starts this screen with that bundle when a
 * focused entry's "show all" view is visible.
 */
package com.obbetia.angel.voice.home.commonquestion;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.bean.CommonQuestionInfo;

public class CommonQuestionContentAllActivity extends AppCompatActivity {

    private static final String TAG =  CommonQuestionContentAllActivity.class.getSimpleName();

    private CommonQuestionInfo commonQuestionInfo;
    private TextView questionTitle;
    private TextView questionContent;
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_common_question_content_show_all);
        initView();
        // initView must run first, because setData writes into the text views it looks up.
        setData(getIntent());
    }

    private void initView(){
        questionTitle = findViewById(R.id.question_title);
        questionContent = findViewById(R.id.question_content);
        scrollView = findViewById(R.id.scrollview);
    }

    public void setData(Intent intent){
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "setData: "+(bundle != null ? bundle.getParcelable("commonQuestionInfo") : null));
        // With no extras, or nothing under that key, the field stays null and both text views keep
        // whatever the layout gives them.
        if (bundle!=null && bundle.getParcelable("commonQuestionInfo") !=null){
            commonQuestionInfo = bundle.getParcelable("commonQuestionInfo");
            Log.d(TAG, "setData1: "+commonQuestionInfo);
            questionTitle.setText(commonQuestionInfo.getTitle());
            questionContent.setText(commonQuestionInfo.getContent());
        }
    }
}
