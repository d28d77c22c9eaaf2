/*
 * Builds a vertical, focus-driven menu: each VoiceMainMenu becomes an inflated item view whose
 * focus listener swaps its icon and bolds its text, and an item that gains focus becomes the
 * selected one. Menu data and child views are kept in step by index, and selectPosition holds the
 * selected index, with -1 meaning none. Selection goes through selectMenu, which fires unselected,
 * selected or reselected callbacks to registered listeners and marks the chosen child selected and
 * activated. focusSearch and addFocusables stop up/down moves at the ends with a shake and send
 * focus arriving by a left move to the selected item.
 */
package com.obbetia.angel.voice.home.main.tab;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页导航Menu
 *
 */
public class VoiceMainMenuLayout extends LinearLayout {
    private static final String TAG = "VoiceMainMenuLayout";

    private static final int INVALID_POSITION = -1;
    private static final int FIRST_POSITION = 0;

    /**
     * Position used by the single-argument addVoiceMainMenuData.
     */
    public static final int DEFAULT_SELECT_POSITION = 0;

    /**
     * 填充view的工具
     */
    private final LayoutInflater inflater;
    /**
     * 当前选中的位置
     */
    private int selectPosition = -1;

    /**
     * Listeners notified of selection changes; addOnMenuSelectedListener skips nulls and
     * duplicates.
     */
    private final List<OnTabSelectedListener> selectedListeners =
            new ArrayList<>();

    /**
     * Menu data in the same order as the child views, so index i here describes child i;
     * removeAllMenus clears both together.
     */
    private final List<VoiceMainMenu> voiceMainMenus = new ArrayList<>();

    public VoiceMainMenuLayout(Context context) {
        this(context, null);
    }

    public VoiceMainMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceMainMenuLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // Items stack top to bottom, which matches the up/down end handling in focusSearch.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 添加主页Menu数据  默认选择第一项
     *
     * @param voiceMainMenus 主页Menu数据列表
     */
    public void addVoiceMainMenuData(@Nullable List<VoiceMainMenu> voiceMainMenus) {
        addVoiceMainMenuData(voiceMainMenus, DEFAULT_SELECT_POSITION);
    }

    /**
     * 添加主页Menu数据
     *
     * @param voiceMainMenus 主页Menu数据列表
     * @param menuId         选中对应id的menu
     */
    public void addVoiceMainMenuDataById(@Nullable List<VoiceMainMenu> voiceMainMenus, int menuId) {
        // An id that matches no menu yields position 0, so the first item is selected.
        int selectedPosition = findSelectMenuIdPosition(voiceMainMenus, menuId);
        addVoiceMainMenuData(voiceMainMenus, selectedPosition);
    }

    /**
     * 添加主页Menu数据
     *
     * @param voiceMainMenus 主页Menu数据列表
     * @param selectPosition 选中位置
     */
    public void addVoiceMainMenuData(@Nullable List<VoiceMainMenu> voiceMainMenus,
            int selectPosition) {
        // A null or empty list returns before anything is removed, leaving the current menus and
        // selection as they were.
        if (voiceMainMenus == null || voiceMainMenus.isEmpty()) {
            return;
        }
        // 检查是否有旧数据，类似做一次初始化
        removeAllMenus();
        for (VoiceMainMenu menu : voiceMainMenus) {
            View itemLayout = createMainMenuItemLayout();
            // 配置menu
            configItemLayout(itemLayout, menu);
            // 添加menu
            addView(itemLayout);
            // Data is appended in the same order as addView, keeping list indices equal to child
            // indices.
            this.voiceMainMenus.add(menu);
        }
        // 初始化选中
        selectMenu(selectPosition);
    }

    /**
     * 移除所有Menu
     */
    private void removeAllMenus() {
        removeAllViews();
        voiceMainMenus.clear();
        // Resetting to -1 sends the next selectMenu call down the new-selection branch, and
        // because getPositionMenu(-1) is null, no unselected callback fires for menus that are
        // gone.
        selectPosition = INVALID_POSITION;
    }

    /**
     * 配置menu
     *
     * @param view     menu layout
     * @param menuInfo menu 信息
     */
    private void configItemLayout(View view, VoiceMainMenu menuInfo) {
        view.setFocusable(true);
        // The listener loads the item's icon and name on construction, then drives the icon, bold
        // text and selection from focus changes.
        view.setOnFocusChangeListener(new VoiceMenuFocusChangeListener(this, view, menuInfo));
    }

    /**
     * 创建MainMenuItemLayout
     *
     * @return menu item layout
     */
    private View createMainMenuItemLayout() {
        // attachToRoot is false, so the item gets this layout's LayoutParams but is added only by
        // the explicit addView call.
        return inflater.inflate(R.layout.menu_vertical_list_item, this, false);
    }

    public void selectMenu(int newPosition) {
        // Public selection always requests focus for the chosen item.
        selectMenu(newPosition, true);
    }

    public void selectMenuById(int menuId) {
        // Looks the id up in the current menus; an unknown id falls back to position 0.
        int selectPosition = findSelectMenuIdPosition(voiceMainMenus, menuId);
        selectMenu(selectPosition);
    }

    private void selectMenu(int newPosition, boolean isRequestFocus) {
        // Rejects -1 and any index at or past the child count, logging and changing nothing.
        if (newPosition == INVALID_POSITION || newPosition >= getChildCount()) {
            Log.d(TAG, "selectTab: invalidPosition newPosition = " + newPosition);
            return;
        }

        Log.d(TAG, "selectTab: current selectPosition = " + selectPosition +
                " ,newPosition = " + newPosition +
                " ,isRequestFocus = " + isRequestFocus);

        // 选中的条目相同
        if (newPosition == selectPosition) {
            // Selecting the current item again only fires reselected; views and focus are left as
            // they are.
            VoiceMainMenu menu = getPositionMenu(newPosition);
            if (menu != null) {
                // 回调OnTabReselected
                dispatchMenuReselected(newPosition, menu);
            }
        } else {
            // With no previous selection (-1), getPositionMenu returns null, so neither the reset
            // nor the unselected callback runs.
            VoiceMainMenu unselectMenu = getPositionMenu(selectPosition);
            if (unselectMenu != null) {
                // 重置前一个选中的View
                resetPreSelectView(getChildAt(newPosition));
                // 回调OnTabUnselected
                dispatchMenuUnselected(selectPosition, unselectMenu);
            }
            // The new index is stored before the selected callback, so listeners that read
            // getSelectMenuData see the new menu.
            selectPosition = newPosition;
            VoiceMainMenu selectMenu = getPositionMenu(selectPosition);
            if (selectMenu != null) {
                // 回调OnTabSelected
                dispatchMenuSelected(selectPosition, selectMenu);
            }
            // The focus listener passes false here, because the item being selected is the one
            // that just gained focus.
            setSelectFocusView(newPosition, isRequestFocus);
        }
    }

    private int findSelectMenuIdPosition(@Nullable List<VoiceMainMenu> voiceMainMenus, int menuId) {
        // Defaults to the first position when the list is null, empty or has no matching id; with
        // duplicate ids the first match wins. Example: ids [3, 7, 7] with menuId 7 gives 1, and
        // menuId 9 gives 0.
        int result = FIRST_POSITION;
        if (voiceMainMenus == null || voiceMainMenus.isEmpty()) {
            return result;
        }
        for (int i = 0; i < voiceMainMenus.size(); ++i) {
            VoiceMainMenu mainMenu = voiceMainMenus.get(i);
            if (mainMenu.getMenuId() == menuId) {
                result = i;
                break;
            }
        }
        Log.d(TAG, "findSelectMenuIdPosition: selectedPosition = " + result);
        return result;
    }

    private void setSelectFocusView(int newPosition, boolean isRequestFocus) {
        int childCount = getChildCount();
        // Every child is updated, so only the new position ends up selected and activated and all
        // the others are cleared.
        if (newPosition < childCount) {
            for (int i = 0; i < childCount; ++i) {
                View childAt = getChildAt(i);
                // 设置选中状态
                childAt.setSelected(i == newPosition);
                // 设置激活状态
                childAt.setActivated(i == newPosition);

                if (i == newPosition) {
                    // 请求焦点
                    if (isRequestFocus) {
                        childAt.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Per-item focus listener that finds the icon and text views once and switches the icon
     * between the unselect, focus and select URLs.
     */
    private static class VoiceMenuFocusChangeListener implements OnFocusChangeListener {

        private final VoiceMainMenu menu;
        private final SimpleDraweeView icon;
        private final TextView text;
        private final VoiceMainMenuLayout parent;

        VoiceMenuFocusChangeListener(final VoiceMainMenuLayout parent, View itemView,
                VoiceMainMenu menu) {
            this.menu = menu;
            this.icon = itemView.findViewById(R.id.menu_icon);
            this.text = itemView.findViewById(R.id.menu_text);
            this.parent = parent;

            initMenuData();
        }

        private void initMenuData() {
            // Every item starts with its unselected icon.
            icon.setImageURI(Uri.parse(menu.getIconUrlUnselect()));
            text.setText(menu.getMenuName());
        }

        @Override
        public void onFocusChange(final View itemView, boolean hasFocus) {
            if (hasFocus) {
                text.getPaint().setFakeBoldText(true);
                icon.setImageURI(Uri.parse(menu.getIconUrlFocus()));

                // Finds this item's index by identity among the children and selects it without
                // requesting focus, since it already holds focus.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == itemView) {
                        parent.selectMenu(i, false);
                    }
                }
            } else {
                // An item that is still selected when it loses focus, as when focus leaves the
                // menu, shows the select icon; otherwise it goes back to the unselected icon.
                if (itemView.isSelected()) {
                    icon.setImageURI(Uri.parse(menu.getIconUrlSelect()));
                } else {
                    icon.setImageURI(Uri.parse(menu.getIconUrlUnselect()));
                }
                text.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * 重置上次选中项
     *
     * @param selectView 重置上次选中的View
     */
    private void resetPreSelectView(View selectView) {
        // Runs before selectPosition changes, so getSelectView and getSelectMenuData still return
        // the previous item; this clears its selected state and restores its unselected icon,
        // including when it showed the select icon after losing focus.
        View preSelectView = getSelectView();
        if (preSelectView != null && preSelectView != selectView && preSelectView.isSelected()) {
            preSelectView.setSelected(false);
            // 替换为未选中状态
            VoiceMainMenu preSelectMenu = getSelectMenuData();
            if (preSelectMenu != null) {
                SimpleDraweeView icon = preSelectView.findViewById(R.id.menu_icon);
                icon.setImageURI(Uri.parse(preSelectMenu.getIconUrlUnselect()));
            }
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Down on the last item or up on the first, while the menu holds focus, shakes that item
        // and returns null so focus stays where it is; other moves use the default search.
        if (direction == View.FOCUS_DOWN && hasFocus() && !voiceMainMenus.isEmpty()) {
            if (selectPosition == voiceMainMenus.size() - 1) {
                AnimationUtils.doShake(false, getChildAt(selectPosition));
                return null;
            }
        }
        if (direction == View.FOCUS_UP && hasFocus() && !voiceMainMenus.isEmpty()) {
            if (selectPosition == FIRST_POSITION) {
                AnimationUtils.doShake(false, getChildAt(selectPosition));
                return null;
            }
        }

        return super.focusSearch(focused, direction);

    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // 获取焦点
        if (direction == View.FOCUS_LEFT && !hasFocus()) {
            // Focus arriving by a left move is offered only the selected item, so it lands there
            // instead of the nearest child; with no valid selection the default search applies.
            if (selectPosition != INVALID_POSITION && selectPosition < getChildCount()) {
                View selectView = getChildAt(selectPosition);
                if (selectView != null) {
                    views.add(selectView);
                }
                return;
            }
        }

        // 阻止另一个方向获取焦点
        if ((direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) && !hasFocus()) {
            // Vertical moves from outside offer no focusable children, so up/down never enters the
            // menu.
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    public VoiceMainMenu getPositionMenu(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        if (position < 0 || position >= voiceMainMenus.size()) {
            return null;
        }
        return voiceMainMenus.get(position);
    }

    public View getSelectView() {
        if (selectPosition == INVALID_POSITION || selectPosition >= getChildCount()) {
            return null;
        }
        return getChildAt(selectPosition);
    }

    public VoiceMainMenu getSelectMenuData() {
        return getPositionMenu(selectPosition);
    }

    private void dispatchMenuSelected(int position, @NonNull VoiceMainMenu menu) {
        // Listeners are called from the most recently added back to the first; the same order
        // holds for the unselected and reselected dispatches.
        for (int i = selectedListeners.size() - 1; i >= 0; --i) {
            OnTabSelectedListener listener = selectedListeners.get(i);
            listener.onTabSelected(position, menu);
        }
    }

    private void dispatchMenuUnselected(int position, @NonNull VoiceMainMenu menu) {
        for (int i = selectedListeners.size() - 1; i >= 0; --i) {
            OnTabSelectedListener listener = selectedListeners.get(i);
            listener.onTabUnselected(position, menu);
        }
    }

    private void dispatchMenuReselected(int position, @NonNull VoiceMainMenu menu) {
        for (int i = selectedListeners.size() - 1; i >= 0; --i) {
            OnTabSelectedListener listener = selectedListeners.get(i);
            listener.onTabReselected(position, menu);
        }
    }

    /**
     * 主页选中监听
     */
    public interface OnTabSelectedListener {
        /**
         * 选中的回调
         *
         * @param position 选中的位置
         * @param menu     选中的菜单项
         */
        void onTabSelected(int position, @NonNull VoiceMainMenu menu);

        /**
         * 取消选中的回调
         *
         * @param position 取消选中的条目位置
         * @param menu     取消选中的菜单项
         */
        void onTabUnselected(int position, @NonNull VoiceMainMenu menu);

        /**
         * 选中条目再次被选中的回调
         *
         * @param position 被选中的条目位置
         * @param menu     被选中的菜单项
         */
        void onTabReselected(int position, @NonNull VoiceMainMenu menu);
    }

    /**
     * 添加选中监听
     *
     * @param listener 选中监听
     */
    public void addOnMenuSelectedListener(@Nullable OnTabSelectedListener listener) {
        // Nulls and listeners already registered are ignored, so each listener is notified once
        // per event.
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    /**
     * 移除选中监听
     *
     * @param listener 待移除的选中监听
     */
    public void removeMenuSelectedListener(@Nullable OnTabSelectedListener listener) {
        // Removing a null or unregistered listener leaves the list unchanged.
        selectedListeners.remove(listener);
    }

}
