/*
 * Drives a two-pane common-questions screen: question types on the left and, on the right, either
 * an image panel or a list of question entries. The types come from the "QuestionsData" extra.
 * Focusing a type row calls onItemFocusChange, which picks the right pane from that type's style.
 * onKeyDown steers D-pad focus between the panes, using the last focused rows it records and the
 * contentFocusChange flag set by the focus callback. setImgWidthAndHeight sizes the image once
 * Fresco reports its real dimensions.
 */
package com.obbetia.angel.voice.home.commonquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.home.bean.CommonQuestion;
import com.obbetia.angel.voice.home.bean.CommonQuestionInfo;
import com.obbetia.angel.voice.home.bean.CommonQuestions;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionsActivity extends AppCompatActivity implements QuestionNameListAdapter.onItemFocusChange {

    private static final String TAG = CommonQuestionsActivity.class.getSimpleName();
    private CommonQuestions commonQuestions;
    private CommonQuestionInfo commonQuestionInfo;
    public QuestionNameListAdapter questionNameListAdapter;
    public QuestionsContentListAdapter questionsContentListAdapter;

    private RecyclerView mProblemNameList;
    private RecyclerView mProblemContent;
    private SimpleDraweeView mContactCode;
    private TextView mContactText;
    private RelativeLayout mContentImageView;
    private TextView mContentImageText;

    /**
     * Entries of the type last shown in image style; only its first entry is displayed.
     */
    private List<CommonQuestionInfo> mList = new ArrayList<>();
    /**
     * Left-pane row that lost focus to somewhere outside the name list; it is kept selected so its
     * highlight stays until focus returns to that list.
     */
    @Nullable
    private View leftFocusRecordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_common_problem);
        initView();
        setData(getIntent());
    }

    private void initView() {
        mProblemNameList = (RecyclerView) findViewById(R.id.problem_name_list);
        mProblemContent = (RecyclerView) findViewById(R.id.problem_content);
        mContactCode = (SimpleDraweeView) findViewById(R.id.content_image_loading);
        mContactText = (TextView) findViewById(R.id.contact_text);
        mContentImageView = (RelativeLayout) findViewById(R.id.content_image_view);
        mContentImageText = (TextView) findViewById(R.id.content_image_text);
    }

    // 获取Intent传过来的数据
    private void setData(Intent intent) {
        // Reads the question data and copies each type's name and style into the name and style
        // lists. It then binds the types to the left pane. The activity registers as focus
        // listener last; the adapter skips its callback while no listener is set.
        commonQuestions = intent.getParcelableExtra("QuestionsData");
        Log.d(TAG, "setData: "+commonQuestions);
        for (int i = 0; i < commonQuestions.getType().size(); i++) {
            name.add(commonQuestions.getType().get(i).getTypeName());
            style.add(commonQuestions.getType().get(i).getStyle());
        }

        questionNameListAdapter = new QuestionNameListAdapter(this);
        questionNameListAdapter.refreshList(commonQuestions.getType());
        mProblemNameList.setLayoutManager(new LinearLayoutManager(this));
        mProblemNameList.setAdapter(questionNameListAdapter);
        questionNameListAdapter.setonItemFocusChangeLister(this);
    }

    List<String> name = new ArrayList<>();
    List<String> style = new ArrayList<>();
    /**
     * False while an image-style type is shown, telling onKeyDown to keep right-key focus on the
     * name list; true for text style.
     */
    private Boolean contentFocusChange = true;
    @Override
    public void onItemFocusChange(int position, boolean focus, View v) {
        Log.d(TAG, "onItemFocusChange: "+position + "  focus " + focus);
        // Gaining focus swaps the right pane to match the row's style; a null style, or one other
        // than "image" or "text", leaves the pane as it was.
        if (focus){
            String type = commonQuestions.getType().get(position).getStyle();
            Log.d(TAG, "onItemFocusChange: type "+type);
            if(type != null){
                if("image".equalsIgnoreCase(type)){
                    contentFocusChange = false;
                    mList= commonQuestions.getType().get(position).getList();
                    // Only the first entry of an image-style type is used, for its image URL and
                    // caption.
                    commonQuestionInfo = mList.get(0);
                    Log.d(TAG, "getList: "+mList);
                    mContentImageView.setVisibility(View.VISIBLE);
                    setImgWidthAndHeight(this,mContactCode, commonQuestionInfo.getImageUrl());
                    mContactText.setText(commonQuestionInfo.getImageTitle());
                    mContactText.setVisibility(View.VISIBLE);
                    mProblemContent.setVisibility(View.GONE);
                } else if ("text".equalsIgnoreCase(type)){
                    contentFocusChange = true;
                    // The content adapter, its layout manager and its scroll-on-focus listener are
                    // built once, on the first text-style type, and reused for later ones.
                    if (questionsContentListAdapter == null){
                        questionsContentListAdapter = new QuestionsContentListAdapter(this);
                        mProblemContent.setLayoutManager(new LinearLayoutManager(this));
                        mProblemContent.setAdapter(questionsContentListAdapter);
                        questionsContentListAdapter.setonContentItemFocusChangeLister(new QuestionsContentListAdapter.onContentItemFocusChange() {
                            @Override
                            public void onContentItemFocusChange(int position, boolean hasFocus) {
                                if (hasFocus){
                                    mProblemContent.scrollToPosition(position);
                                }
                            }
                        });
                    }
                    mContentImageView.setVisibility(View.GONE);
                    mProblemContent.setVisibility(View.VISIBLE);
                    mContactText.setVisibility(View.GONE);
                    // Replaces the entries with those of the focused type, so moving from type 0
                    // to type 2 shows only type 2's list.
                    questionsContentListAdapter.refreshList(commonQuestions.getType().get(position).getList());
                }
            }
        }else {
            View nameView = mProblemNameList.getFocusedChild();
            View contentView = mProblemContent.getFocusedChild();
            boolean leftHasFocus = false;
            // On focus loss, a focused child in the name list with none in the content list, read
            // when the row is notified, is taken as focus moving between left-pane rows.
            if (nameView!=null && contentView == null){
                leftHasFocus = true;
            }
            // If focus left the name list, the row is marked selected so its adapter keeps drawing
            // it highlighted; otherwise any earlier recorded row is unselected and forgotten.
            if (!leftHasFocus){
                //记住左侧列表失去焦点的view
                leftFocusRecordView = v;
                leftFocusRecordView.setSelected(true);
            } else {
                if (leftFocusRecordView != null){
                    leftFocusRecordView.setSelected(false);
                    leftFocusRecordView = null;
                }
            }
        }
    }

    /**
     * Last focused child seen in each pane, refreshed at the start of every key press so the D-pad
     * cases can send focus back.
     */
    View currentQuestionsContentView;
    View currentQuestionsNameView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if(mProblemNameList.getFocusedChild() !=null){
                currentQuestionsNameView = mProblemNameList.getFocusedChild();
            }

            if (mProblemContent.getFocusedChild() != null){
                currentQuestionsContentView = mProblemContent.getFocusedChild();
            }
            int eventKeyCode = event.getKeyCode();
            switch (eventKeyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // With an image shown, right is answered by refocusing the last name row, so
                    // focus stays on the left pane.
                    if (contentFocusChange == false){
                        return currentQuestionsNameView.requestFocus();
                    }
                    // From the name list, right moves focus to the content list's first attached
                    // child, which after scrolling need not be adapter position 0.
                    if (mProblemNameList.hasFocus() && !mProblemContent.hasFocus() && mProblemContent.getChildCount() > 0) {
                        View childAt = mProblemContent.getChildAt(0);
                        if (childAt != null) {
                            return childAt.requestFocus();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left from anywhere but the name list goes back to the last recorded name
                    // row; a press inside the name list falls to default handling.
                    if ( mProblemNameList.getFocusedChild() == null ) {
                        return currentQuestionsNameView.requestFocus();
                    } else {
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down inside the content list is consumed when the focused child is the view
                    // at the last adapter position, so focus cannot move past the final entry;
                    // with 4 entries, focus on position 3 returns true.
                    if(mProblemNameList.getFocusedChild() == null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mProblemContent.getLayoutManager();
                        View contentChild = mProblemContent.getFocusedChild();
                        boolean contentLast = layoutManager.findViewByPosition(mProblemContent.getAdapter().getItemCount()-1) == contentChild;
                        if(contentLast){
                            return true;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);

    }

    //设置图片加载大小
    private void setImgWidthAndHeight(final Context context, @NonNull final SimpleDraweeView img, String imageUrl) {
        // After Fresco delivers the final image, resizes the drawee to a fixed height while
        // keeping the image's aspect ratio. On load failure it writes a message into the status
        // text.
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();

                Log.d(TAG, "width" + width + " height--" + height);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                int videoDimension = DensityUtil.dip2px(context, 320);
                // Width scales with the fixed height: if dip2px returns 640 for 320, an 800x400
                // image gets width 800*640/400 = 1280 and height 640.
                params.width = (int) ((float) (width * videoDimension) / height);
                params.height = videoDimension;
                params.topMargin = (0);
                img.setLayoutParams(params);
                mContactCode.setLayoutParams(params);
                mContentImageText.setText("");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mContentImageText.setText("网络有问题");
            }

        };

        // Setting the new controller starts loading imageUrl; the listener above runs when that
        // load ends.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(imageUrl));
        img.setController(builder.build());
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Reports a launch event tagged "common_question" on every resume, not only on first
        // creation.
        VoiceDataReport.postHomePageLaunchEvent(this,"common_question");
    }
}
