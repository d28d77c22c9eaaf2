/*
 * Runs the voice home screen. onCreate binds the layout, creates the presenter, connects the menu
 * bar to a template view manager, reads the launch extras and then asks the presenter for menus.
 * Menu results come back through the VoiceMainView callbacks and fill the menu bar, and the menu
 * bar's selection listener decides which template is shown. Template data callbacks are passed
 * straight to the manager. A launch intent may carry a menu id to preselect or a mis-touch type
 * that shows a dialog or schedules a spoken prompt. onNewIntent reuses the same argument parsing,
 * and onDestroy releases the presenter, the cached templates and any pending prompt.
 */
package com.obbetia.angel.voice.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.databinding.ActivityVoiceMainBinding;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.util.VoiceMainReport;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;

import java.util.List;

/**
 * 语音首页
 */
public class VoiceMainActivity extends BaseVoiceActivity implements VoiceMainView {
    private static final String TAG = "VoiceMainActivity";

    private ActivityVoiceMainBinding binding;
    private VoiceMainPresenter presenter;
    private VoiceMainTemplateViewManager templateViewManager;

    /**
     * 首页启动参数 -- 选择的菜单id
     */
    private int selectMenuId = -1;

    /**
     * Null until a long-press mis-touch launch schedules the prompt; kept so onDestroy can remove
     * it from the root view's queue if the activity dies within the 100 ms delay.
     */
    @Nullable
    private Runnable longTouchMistakeTtsRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initView and before any presenter callback touches
        // binding.menu.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_main);

        // Created before initView because the template view manager is constructed with this
        // presenter.
        presenter = new VoiceMainPresenter(this);

        // The manager is registered as the menu listener here, before loadData adds any menus, so
        // the first selection already reaches it.
        initView();

        // Runs before loadData so selectMenuId is already set when getMenusSuccess decides which
        // menu to select.
        initArgs(getIntent());

        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");

        if (intent == null) {
            return;
        }

        //长按唤醒首页
        if (VoiceMainUtil.isVoiceTypeLongPress(intent)) {
            return;
        }

        initArgs(intent);
        // selectMenuById uses whatever value initArgs left in selectMenuId, and initArgs only
        // updates it for the startBySelectMenuId trigger.
        if (intent.hasExtra("selectMenuId")) {
            //选择传递过来的菜单
            binding.menu.selectMenuById(selectMenuId);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //设置界面初始化
        initSettingView();
        // 模板视图初始化
        initTemplateView();
    }

    /**
     * 左上角三个按钮初始化
     */
    private void initSettingView() {
        // The three top buttons reuse one included layout; each one sets its own label and click
        // target on that layout's button.
        TextView homeMainSettingUse = binding.homeMainTemplateTopView.homeMainSettingUse.homeMainTemplateTopButton;
        homeMainSettingUse.setText(R.string.home_main_setting_use);
        homeMainSettingUse.setOnClickListener(v -> {
            //跳转使用教程
            VoiceMainUtil.goToUseTutorial(this);
        });

        TextView homeMainSettingProblem = binding.homeMainTemplateTopView.homeMainSettingProblem.homeMainTemplateTopButton;
        homeMainSettingProblem.setText(R.string.home_main_setting_problem);
        homeMainSettingProblem.setOnClickListener(v -> {
            //跳转常见问题
            VoiceMainUtil.goToCommonProblem(this);
        });

        TextView homeMainSettingVoice = binding.homeMainTemplateTopView.homeMainSettingVoice.homeMainTemplateTopButton;
        homeMainSettingVoice.setText(R.string.home_main_setting_voice);
        homeMainSettingVoice.setOnClickListener(v -> {
            //跳转语音设置
            VoiceMainUtil.goToVoiceSetting(this);
        });

        // Drawable alpha runs from 0 to 255, so 13 leaves the menu container background almost
        // transparent.
        binding.homeMainMenuContainer.getBackground().setAlpha(13);
    }

    /**
     * 模板视图初始化
     */
    private void initTemplateView() {
        // The activity is passed as the ConversationViewInterface, which VoiceMainView extends.
        templateViewManager = new VoiceMainTemplateViewManager(binding.templateView, presenter, this);
        // Each menu selection now reaches the manager's onTabSelected, which shows a cached
        // template or requests one.
        binding.menu.addOnMenuSelectedListener(templateViewManager);
    }

    /**
     * 获取启动参数-选择的菜单id
     */
    private void initArgs(Intent intent) {
        // Returns without touching selectMenuId, so a previous value survives an intent that has
        // no trigger.
        if (intent == null || !intent.hasExtra("triggerMethod")
                || TextUtils.isEmpty(intent.getStringExtra("triggerMethod"))) {
            Log.d(TAG, "initArgs: args is empty");
            return;
        }

        String startStyle = intent.getStringExtra("triggerMethod");
        Log.d(TAG, "initArgs: startStyle = " + startStyle);
        // startStyle is non-null at this point because of the isEmpty check above; startByCommon
        // and unknown triggers do nothing.
        switch (startStyle) {
            case "startBySelectMenuId":
                selectMenuId = VoiceMainUtil.convertMenuIdToIntType(intent.getStringExtra("selectMenuId"));
                break;
            case "startByTouchMistake":
                // The voice_main_type extra picks which mis-touch prompt is shown.
                showTouchByMistakeDialog(intent.getStringExtra("voice_main_type"));
                break;
            case "startByCommon":
            default:
                break;
        }
    }

    /**
     * 展示误触提示
     */
    private void showTouchByMistakeDialog(String touchMistakeType) {
        // A null or empty type shows nothing, and the switch below also ignores any value other
        // than the two known ones.
        if (TextUtils.isEmpty(touchMistakeType)) {
            return;
        }

        Log.d(TAG, "showTouchByMistakeDialog: touchMistakeType = " + touchMistakeType);
        switch (touchMistakeType) {
            case "t_shortpress":
                VoiceMainUtil.showShortTouchByMistakeDialog(this);
                break;
            case "t_longpress":
                showLongTouchByMistakeVoice();
                break;
        }
    }

    /**
     * 长按持续唤醒的语音提示
     */
    private void showLongTouchByMistakeVoice() {
        // The prompt is only scheduled when the base class's voice service manager is available;
        // otherwise it is skipped silently.
        if (mVoiceServiceManager != null) {
            //使用延时来等待视图创建完成以及获取焦点完成后播报，存在时间差
            //无误触提示语音提示
            longTouchMistakeTtsRunnable = () -> mVoiceServiceManager.startTtsWithParams(getResources().getString(R.string.long_press_voice_home), null, "voice_main_ac_long_press");
            // Posting on the root view runs the TTS on the UI thread 100 ms later, after view
            // creation and focus have settled; the runnable is kept so it can be cancelled.
            binding.getRoot().postDelayed(longTouchMistakeTtsRunnable, 100);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        presenter.requestMenus();
    }

    /**
     * 获取模板菜单--请求成功回调
     */
    @Override
    public void getMenusSuccess(@NonNull List<VoiceMainMenu> menus) {
        // -1 means the launch did not ask for a particular menu.
        boolean isSelectMenuId = selectMenuId != -1;
        Log.d(TAG, "getMenusSuccess: menus = " + menus.size() + " ,isSelectMenuId = " + isSelectMenuId + " ,selectMenuId = " + selectMenuId);
        if (isSelectMenuId) {
            binding.menu.addVoiceMainMenuDataById(menus, selectMenuId);
        } else {
            binding.menu.addVoiceMainMenuData(menus);
        }
    }

    /**
     * 获取模板菜单--请求失败回调
     */
    @Override
    public void getMenusFail(String msg) {
        Log.d(TAG, "getMenusFail: msg = " + msg);
    }

    /**
     * 获取当前菜单下模板数据的请求回调
     */
    @Override
    public void getTemplateDataOfMenuIdSuccess(@NonNull VoiceHomeTemplate data) {
        // The manager drops data whose menu id no longer matches the current selection.
        templateViewManager.getTemplateDataSuccess(data);
    }

    @Override
    public void getTemplateDataOfMenuIdFail(String msg) {
        Log.d(TAG, "getTemplateDataOfMenuIdFail: msg = " + msg);
    }

    /**
     * 刷新顶部标题
     */
    @Override
    public void refreshTopTitle(@Nullable String title) {
        // A null or empty title keeps the title currently shown.
        if (!TextUtils.isEmpty(title)) {
            binding.homeMainTemplateTopView.pageTitle.setText(title);
        }
    }

    /**
     * 获取当前选择的菜单
     */
    @Nullable
    @Override
    public String getSelectMenuName() {
        // Null while the menu bar has no selection, for example before the menus have loaded.
        VoiceMainMenu selectMenuData = binding.menu.getSelectMenuData();
        if (selectMenuData == null) {
            return null;
        }
        return selectMenuData.getMenuName();
    }

    // 生命周期

    @Override
    protected void onResume() {
        // Reports every time the page resumes, including returns from the tutorial, problem and
        // settings pages.
        super.onResume();
        //上报进入首页
        VoiceMainReport.mainPageReport(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this, the presenter ignores late request callbacks, and the manager destroys and
        // clears its cached template holders.
        presenter.onDestroy();
        templateViewManager.onDestroy();
        // Cancels the mis-touch TTS prompt if it has not run yet.
        if (longTouchMistakeTtsRunnable != null) {
            binding.getRoot().removeCallbacks(longTouchMistakeTtsRunnable);
        }
    }
}
