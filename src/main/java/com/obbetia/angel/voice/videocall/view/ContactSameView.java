/*
 * Shows contacts split into pages of six, each page a ContactRvView inside a
 * VideoExactlyViewPager, with arrows showing whether more pages exist on either side. setData
 * rebuilds the pages, totalPage and the pager adapter from a TVPiContactInfo. Directives from
 * getChildDirectiveListener then page forward or back, or select a 1-based slot on the current
 * page. currentPage is the 0-based pager index, updated in onPageSelected and read by
 * gotoItemSussess. Item clicks, key presses and successful selections feed the card's dismiss
 * timing through sendDismissMsg, resetDismissTime and disMissTime.
 */
package com.obbetia.angel.voice.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.video.exactlysearchvideov2.VideoExactlyViewPager;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;
import com.obbetia.angel.voice.videocall.VideoCallUtils;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyCardTipsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页放六个联系人，使用RecyclerView + VideoExactlyViewPager 实现
 */
public class ContactSameView extends SkyBaseCard implements ContactRvView.ContactRvViewClickListen{

    private static final String TAG = "ContactSameView";
    private List<TVPiContactInfo.PiContantInfo> contacts = new ArrayList<>();
    private Context mContext;
    private VideoExactlyViewPager mViewPager;
    private ImageView ivArrowRight;
    private ImageView ivArrowLeft;
    private int totalPage;//总页数
    private int currentPage;//当前的页数


    private List<ContactRvView> contactRvViewList = new ArrayList<>();
    private SkyCardTipsView bg_tip;

    /**
     * Value returned by getGoneTime, in milliseconds; it is 5000 by default, set to 0 after a
     * successful gotoItem and restored to 5000 when detached.
     */
    private int disMissTime = 5 * 1000;

    public ContactSameView(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public ContactSameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactSameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_samecontacts, this);

        bg_tip = view.findViewById(R.id.bg_tip);
        mViewPager = view.findViewById(R.id.vp);
        ivArrowLeft = view.findViewById(R.id.iv_page_arrow_left);
        ivArrowRight = view.findViewById(R.id.iv_page_arrow_right);

        // Keeps the arrows and currentPage in step with the pager, whether the page changes
        // through setCurrentItem or by scrolling.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);

                if (null != contactRvViewList && contactRvViewList.size() > 0) {
                    // With three pages, position 0 hides the left arrow, position 2 hides the
                    // right, and position 1 shows both.
                    if (contactRvViewList.size() - 1 == position) {
                        ivArrowRight.setVisibility(View.GONE);
                    } else {
                        ivArrowRight.setVisibility(View.VISIBLE);
                    }
                    if (position == 0) {
                        ivArrowLeft.setVisibility(View.GONE);
                    } else {
                        ivArrowLeft.setVisibility(View.VISIBLE);
                    }
                    currentPage = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




    }

    @Override
    public void setData(Payload data) {

    }

    @Override
    public void setData(TVPiContactInfo data, String er) {
        Log.d(TAG, "mResourcePackage: " + er);
        bg_tip.setData(mCallback, er);


        // Resets state from any earlier call, so a repeated setData replaces the pages instead of
        // appending to them.
        contacts.clear();
        contactRvViewList.clear();

        totalPage = 0;
        currentPage = 0;

        //联系人数据
        contacts = data.getData();

        // Ceiling division by six: 13 contacts give 13 / 6 + 1 = 3 pages, 12 give 2, and none give
        // 0.
        if (contacts.size() % 6 > 0) {
            totalPage = contacts.size() / 6 + 1;
            Log.d(TAG, "setData: contacts.size() % 6 > 0 " + totalPage);
        } else if (contacts.size() % 6 == 0) {
            totalPage = contacts.size() / 6;
            Log.d(TAG, "setData: contacts.size() % 6 == 0 " + totalPage);
        }


        Log.d(TAG, "setData: totalPage " + totalPage);
        // A new data set starts on the first page, so only the right arrow can show, and only when
        // there are two or more pages.
        ivArrowLeft.setVisibility(View.GONE);
        if (totalPage <= 1) {
            ivArrowRight.setVisibility(View.GONE);
        } else {
            ivArrowRight.setVisibility(View.VISIBLE);
        }
        //这里对数据进行分组，并使用viewpage 显示数据
        List<TVPiContactInfo.PiContantInfo> tempContact = new ArrayList<>();
        int postion = 0;
        // Groups contacts into runs of six, flushing a page when it reaches six or at the last
        // contact, so 13 contacts make pages of 6, 6 and 1. A ContactRvView is created on every
        // iteration, but only the ones created at a flush are configured and kept.
        for (int i = 0; i < contacts.size(); i++) {
            ContactRvView contactRvView = new ContactRvView(mContext, this);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            contactRvView.setLayoutParams(layoutParams);
            contactRvView.setPadding(DensityUtil.dp2px(27), 0, DensityUtil.dp2px(27), 0);

            tempContact.add(contacts.get(i));
            if (i == contacts.size() - 1) {//当为最后一项时装载
                // Page numbers passed on are 1-based, while ViewPager positions are 0-based.
                postion ++;
                contactRvView.setData(tempContact, postion, totalPage);
                contactRvViewList.add(contactRvView);
            } else if (tempContact.size() == 6 ) {
                postion ++;
                contactRvView.setData(tempContact, postion, totalPage);
                contactRvViewList.add(contactRvView);
                // Replaced with a new list rather than cleared, because the flushed page keeps a
                // reference to the list it was given.
                tempContact = new ArrayList<>();
            }
        }

        Log.d(TAG, "setData:  " + contactRvViewList.size());

        // The adapter holds contactRvViewList itself, so its page count follows that list.
        ContactViewpagerAdapter adapter = new ContactViewpagerAdapter(contactRvViewList);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d(TAG, "AdVisibility: " + visibility);
        // bg_tip stays null for instances built with the attribute-set constructors, which skip
        // initView.
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }

    @Override
    public CommonDirective getChildDirectiveListener() {

        return new CommonDirective() {
            @Override
            public String nextPage() {
                if (goNextPage()) {
                    return "已为您切换";
                } else {
                    return "没有下一页了";
                }
            }

            @Override
            public String previousPage() {
                if (goPreviousPage()) {
                    return "已为您切换";
                } else {
                    return "没有上一页了";
                }
            }

            @Override
            public String gotoItem(long positon) {
                Log.d(TAG, "gotoItem: " + positon);
                // positon is the 1-based slot on the visible page; any value outside 1 to the page
                // size returns the not-found reply naming that number.
                if (gotoItemSussess(positon)) {
                    return "正在为您选择";
                } else {
                    return "当前没有第" + positon + "个";
                }
            }
        };


    }

    private boolean gotoItemSussess(long positon) {
        boolean isSee = false;
        // Selection is tried on the page at currentPage, with the long narrowed to int before the
        // range check.
        isSee = !contactRvViewList.isEmpty() && contactRvViewList.get(currentPage).setWitchSelected((int)positon);
        if (isSee) {
            // A successful selection sets the value getGoneTime returns to 0.
            disMissTime = 0;

            // Sends the selected contact's account id with 1, the same call a card click makes in
            // ContactRvAdapter.
            VideoCallUtils.sendBroadCastToTvPi(mContext, contactRvViewList.get(currentPage).getUserIdByPos((int)positon),1);

        }

        return isSee;
    }


    private boolean goPreviousPage() {

        // Moves the index badges with the page: it hides them on the page being left and shows
        // them on the target before calling setCurrentItem.
        if (mViewPager.getCurrentItem() > 0) {
            int pos = mViewPager.getCurrentItem();
            contactRvViewList.get(pos).dismissIndex();
            contactRvViewList.get(pos - 1).showIndex();
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);

            return true;
        }
        return false;
    }

    private boolean goNextPage() {

        // Succeeds only while a later page exists, e.g. with 3 pages from pager index 0 or 1.
        if (mViewPager.getCurrentItem() < contactRvViewList.size() - 1) {
            int pos = mViewPager.getCurrentItem();
            contactRvViewList.get(pos).dismissIndex();
            contactRvViewList.get(pos + 1).showIndex();

            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

            return true;
        }
        return false;
    }



    @Override
    public void refreshIndexView() {
        Log.d(TAG, "dealOntriggle: ");
        // Re-shows the index badges on the page currently displayed.
        int pos = mViewPager.getCurrentItem();
            contactRvViewList.get(pos).showIndex();
    }

    @Override
    public int getGoneTime() {
        return disMissTime;
    }

    @Override
    public void viewOnClick() {
        Log.d(TAG, "onItemClick: >>>>>>>>>>");
        // A card click passes 0 to sendDismissMsg.
        sendDismissMsg(0);
    }

    @Override
    public void viewKeyChange() {
        Log.d(TAG, "viewKeyChange: >>>>>>>>>>");
        // Each key press on a card calls resetDismissTime.
        resetDismissTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Restores the default 5000, so a later attach starts from it even after a selection set
        // it to 0.
        disMissTime = 5 * 1000;
        super.onDetachedFromWindow();
    }
}
