/*
 * Wraps one horizontal RecyclerView page of contacts and exposes 1-based slot operations on it.
 * Only the ContactRvView(Context, ContactRvViewClickListen) constructor inflates the layout; the
 * attribute-set constructors leave rvContact and mContext unset. setData builds a new
 * ContactRvAdapter for the given page and relays its item callbacks to the listener. After any key
 * press it also hides this page's index badges. setWitchSelected and getUserIdByPos map a slot
 * number such as 3 to list index 2.
 */
package com.obbetia.angel.voice.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactRvView extends LinearLayout{


    private static final String TAG = "ContactRvView";

    private Context mContext;

    private RecyclerView rvContact;

    /**
     * This is the same list object handed to the adapter, so slot numbers here and adapter
     * positions refer to the same entries.
     */
    private List<TVPiContactInfo.PiContantInfo> mList = new ArrayList<>();

    private ContactRvViewClickListen mContactRvViewClickListen;
    private ContactRvAdapter mContactRvAdapter;
    private int totalPage;
    private int rvViewPage;

    public ContactRvView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactRvView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactRvView(Context context, ContactRvViewClickListen contactRvViewClickListen) {
        super(context);
        mContext = context;
        mContactRvViewClickListen = contactRvViewClickListen;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_contact_rv, this);

        rvContact = view.findViewById(R.id.rv_contact);
        rvContact.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    }

    /**
     * contacts must be non-null, because the log line reads its size before anything else.
     */
    public void setData(List<TVPiContactInfo.PiContantInfo> contacts, int curPage, int allPage) {

        Log.d(TAG, "setData: " + contacts.size() + " curPage " + curPage + " allPage " + allPage);


        mList = contacts;
        rvViewPage = curPage;
        totalPage = allPage;

        // curPage and allPage pass straight through to the adapter, where they decide index
        // visibility, first focus and edge shakes.
        mContactRvAdapter = new ContactRvAdapter(mContext, mList, curPage, allPage);
        //item 监听回调
        mContactRvAdapter.setmContactItemClickCallBack(new ContactRvAdapter.ContactItemClickCallBack() {
            @Override
            public void onItemClick() {

                //将点击事件传递到viewpager
                if (mContactRvViewClickListen != null) {
                    mContactRvViewClickListen.viewOnClick();
                }

            }

            @Override
            public void onKeyChange() {

                if (mContactRvViewClickListen != null) {
                    mContactRvViewClickListen.viewKeyChange();
                }

                // Runs after the listener, so any key press on this page clears the numbers until
                // showIndex is called again.
                dismissIndex();
            }
        });


        rvContact.setAdapter(mContactRvAdapter);

    }

    /**
     *  调到第几个
     */
    public boolean setWitchSelected(int num) {
        // Accepts 1..size; with 4 contacts, both 0 and 5 return false before any focus change.
        if(num <= 0 || num >= mList.size() + 1) {//数组下标越界
            return false;
        }

        // Uses the laid-out child at num - 1, so that slot must currently have an attached child
        // view.
        rvContact.getChildAt(num - 1).requestFocus();
        return true;
    }

    //得到当前选中项的id
    public String getUserIdByPos(int pos){
        String userId = "";
        // Out-of-range slots yield an empty string instead of throwing.
        if(pos >= mList.size() + 1 || pos <= 0) {//数组下标越界
            return userId;
        }
        userId = mList.get(pos - 1).getFriendYxAccountId();
        return userId;
    }

    /**
     * Acts only on child views currently attached; the null check covers an instance whose layout
     * was never inflated.
     */
    public void showIndex() {

        if (rvContact == null) {
            return;
        }

        for (int i = 0; i < rvContact.getChildCount(); i++) {
            View itemView = rvContact.getChildAt(i);
            ContactRvAdapter.ContactViewHolder viewHolder = (ContactRvAdapter.ContactViewHolder) rvContact.getChildViewHolder(itemView);

            viewHolder.ivIndex.setVisibility(View.VISIBLE);
            viewHolder.tvIndex.setVisibility(View.VISIBLE);
        }
    }

    public void dismissIndex() {
        if (rvContact == null) {
            return;
        }

        for (int i = 0; i < rvContact.getChildCount(); i++) {
            View itemView = rvContact.getChildAt(i);

            ContactRvAdapter.ContactViewHolder viewHolder = (ContactRvAdapter.ContactViewHolder) rvContact.getChildViewHolder(itemView);
            viewHolder.ivIndex.setVisibility(View.GONE);
            viewHolder.tvIndex.setVisibility(View.GONE);
        }
    }


    interface ContactRvViewClickListen{
        /**
         * 子view的点击回调
         */
        public void viewOnClick();

        /**
         * 子view的key回调
         */
        public void viewKeyChange();
    }

}
