/*
 * Drop-down selector: clicking the row toggles a popup list of strings, and the chosen string is
 * shown in the row's text view. The popupWindow field doubles as the open/closed state.
 * showPopWindow creates it, and the dismiss listener clears it, whether closing comes from
 * closePopWindow, a row click or the window itself. Items must be supplied through setItemsData
 * before the popup opens, because each opening builds a fresh adapter over the current list. The
 * selection lives in the text field: the adapter reads it to mark the chosen row and writes it
 * when a row is clicked.
 */
package com.obbetia.ai.ourex.diagnose.collect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obbetia.ai.ourex.diagnose.R;

import java.util.ArrayList;

/**
 * 自定义下拉列表控件
 */
public class DropDownListView extends LinearLayout {
    public static final String TAG = DropDownListView.class.getSimpleName();
    /**
     * Non-null from showPopWindow until the popup is dismissed; the click handler in initView uses
     * it to decide between opening and closing.
     */
    private PopupWindow popupWindow = null;
    /**
     * Current selection, kept apart from the text view so getText works and rows can be compared
     * against it.
     */
    private String text;
    private TextView editText;
    private ImageView imageView;
    private View mView;
    private ArrayList<String> dataList = new ArrayList<>();
    ListView listView;
    /**
     * Popup height in pixels; zero or negative leaves the popup at WRAP_CONTENT height.
     */
    private int popupWindowHeight;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPopupWindowHeight(int height) {
        this.popupWindowHeight = height;
    }

    /**
     * Inflates the row layout into this view itself (attach is true), so R.id.text and R.id.btn
     * are found on this view; the arrow points down until the popup opens.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dropdown_list_rl, this, true);
        editText = findViewById(R.id.text);
        imageView = findViewById(R.id.btn);
        imageView.setImageResource(R.drawable.ic_down);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DropDownListView.this.popupWindow == null) {
                    showPopWindow();
                } else {
                    closePopWindow();
                }
            }
        });
    }

    /**
     * Updates the shown text when the view exists, and stores the value that getSelectIndex and
     * the adapter's check mark treat as the selection.
     */
    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * A new list and window are built on every opening, so a list given to setItemsData appears
     * the next time the popup opens, not while it is showing.
     */
    private void showPopWindow() {
        imageView.setImageResource(R.drawable.ic_up);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rl = inflater.inflate(R.layout.drop_down_list_view, null, false);
        listView = rl.findViewById(R.id.listView);
        listView.setItemsCanFocus(true);
        DropDownListAdapter adapter = new DropDownListAdapter(getContext(), dataList);
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(rl, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is set to a fixed dimension; height stays WRAP_CONTENT unless setPopupWindowHeight
        // gave a positive value.
        popupWindow.setWidth((int) getContext().getResources().getDimension(R.dimen.x560));
        if (popupWindowHeight > 0) {
            popupWindow.setHeight(popupWindowHeight);
        }
        // Runs on every dismissal: it restores the down arrow and the selected state and clears
        // popupWindow, so the next click reopens the popup instead of closing it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss");
                setSelected(true);
                imageView.setImageResource(R.drawable.ic_down);
                popupWindow = null;
            }
        });
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Anchored under this view, shifted down by the x8 dimension.
        popupWindow.showAsDropDown(this, 0, (int) getContext().getResources().getDimension(R.dimen.x8));
        setSelected(false);

        // Scrolls so the current selection is visible. Index 0 is skipped because a fresh list
        // already starts there, and -1 means no match. Example: with items [A, B, C] and text C,
        // the index is 2, so row 2 is brought into view.
        int selectIndex = getSelectIndex();
        if (selectIndex > 0) {
            listView.setSelection(selectIndex);
        }
    }

    /**
     * Linear search for the first item equal to text; returns -1 when text is null, the list is
     * null or nothing matches.
     */
    private int getSelectIndex() {
        if (text != null && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (text.equals(dataList.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Dismissal fires the listener set in showPopWindow, which resets the state; call this only
     * while popupWindow is non-null.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
    }

    /**
     * Stores the list reference as given; it takes effect on the next opening.
     */
    public void setItemsData(ArrayList<String> list) {
        dataList = list;
    }

    /**
     * Adapter over the list passed in; row views are recycled through a ListItemView holder stored
     * as each view's tag.
     */
    class DropDownListAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        ArrayList<String> mData;

        public DropDownListAdapter(Context context, ArrayList<String> data) {
            mContext = context;
            mData = data;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView itemView;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dropdown_list_item, null);
                itemView = new ListItemView();
                itemView.tv = convertView.findViewById(R.id.text);
                itemView.layout = convertView.findViewById(R.id.layout_container);
                itemView.iv = convertView.findViewById(R.id.btn);
                convertView.setTag(itemView);
            } else {
                itemView = (ListItemView) convertView.getTag();
            }

            // The check icon shows on each row whose item equals the current text.
            if (dataList.get(position).equals(text)) {
                itemView.iv.setVisibility(View.VISIBLE);
            } else {
                itemView.iv.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind, so a recycled view acts for its new
            // position; a click stores the item as the selection and closes the popup.
            itemView.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setText(dataList.get(position));
                    closePopWindow();
                }
            });

            itemView.tv.setText(mData.get(position));
            return convertView;
        }
    }

    /**
     * View holder that saves the findViewById lookups for a recycled row.
     */
    private static class ListItemView {
        TextView tv;
        ImageView iv;
        ConstraintLayout layout;
    }
}
