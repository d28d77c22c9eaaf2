/*
 * Feeds a grid of video previews from an internal list of VideoPreDetailInfo. Each cell shows the
 * item's image loaded by Fresco from its URL, its name, and, only on the item at mPlayIndex, a
 * focus overlay that runs a looping frame animation. Callers replace the data with
 * clearAddVideoList, which highlights item 0, or with clearData, which highlights nothing. Neither
 * method calls notifyDataSetChanged, so the caller must do that. updatePlayItem and updateStopItem
 * switch the overlay directly on a cell view that is already shown, without rebinding it.
 * getCurrentVideolist returns the live internal list, not a copy.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPreviewGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoPreDetailInfo> mCurrentvideolist = new ArrayList<>();
    private AnimationDrawable animationDrawable;

    public VideoPreviewGridAdapter(Context context){
        this.mContext = context;
        // Field initializers run before the constructor body, so the -1 below is overwritten and a
        // new adapter starts with item 0 highlighted.
        mPlayIndex = 0;
    }
    private int mPlayIndex = -1;


    /**
     * Only stores the index. Cells already on screen change only when they are bound again.
     */
    public void setmPlayIndex(int mPlayIndex) {
        this.mPlayIndex = mPlayIndex;
    }
    public List<VideoPreDetailInfo> getCurrentVideolist() {
        return mCurrentvideolist;
    }

    /**
     * Copies the given elements into the adapter's own list and moves the highlight back to the
     * first item.
     */
    public void clearAddVideoList(List<VideoPreDetailInfo> ditailBeans) {
        mPlayIndex = 0;
        mCurrentvideolist.clear();
        mCurrentvideolist.addAll(ditailBeans);
    }

    public void clearData() {
        // -1 matches no position, so no cell shows the overlay.
        mPlayIndex = -1;
        mCurrentvideolist.clear();
    }
    @Override
    public int getCount() {
        return mCurrentvideolist.size();
    }

    @Override
    public Object getItem(int position) {
        return mCurrentvideolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoPreDetailInfo videoDetailBean = mCurrentvideolist.get(position);
        ViewHolder holder;
        // A new view gets its holder stored in its tag. A recycled view reuses that holder, and
        // every field is set again below, including the overlay in both branches, so a reused cell
        // keeps no stale highlight.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_main_grid_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.main_item_image);
            holder.imageFocus = (ImageView) convertView.findViewById(R.id.main_item_image_focus);
            holder.title = (TextView) convertView.findViewById(R.id.main_item_videotitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setImageURI(Uri.parse(videoDetailBean.getImage()));
        holder.title.setText(videoDetailBean.getName());
        if (position == mPlayIndex) {
            holder.imageFocus.setVisibility(View.VISIBLE);
            // Each bind of the playing item builds a fresh drawable and replaces the shared field.
            // Drawables already attached to other views keep running on their own.
            setAnim();
            holder.imageFocus.setBackground(animationDrawable);
            // setAnim has just built a new drawable, which is not yet running, so in practice this
            // starts it.
            if (animationDrawable != null && !animationDrawable.isRunning())
                animationDrawable.start();
        }  else {
            holder.imageFocus.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The position is only range-checked against the list. rootView must be a cell made by
     * getView, because its tag is cast to ViewHolder.
     */
    public void updatePlayItem(int position, View rootView) {
        if (position > mCurrentvideolist.size() - 1 || position < 0)
            return;


        ViewHolder holder = (ViewHolder) rootView.getTag();
        holder.imageFocus.setVisibility(View.VISIBLE);
        setAnim();
        holder.imageFocus.setBackground(animationDrawable);
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
    }

    /**
     * Hides the overlay without stopping its animation drawable, using the same range check and
     * tag requirement as updatePlayItem.
     */
    public void updateStopItem(int position, View rootView) {
        if (position > mCurrentvideolist.size() - 1 || position < 0)
            return;


        ViewHolder holder = (ViewHolder) rootView.getTag();
        holder.imageFocus.setVisibility(View.GONE);
    }

    /**
     * Expects a cell view created by getView, so that its tag is a ViewHolder.
     */
    public void clearTitle(View convertView){
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Caches the three child views of a cell, so findViewById runs only when a cell is first
     * inflated.
     */
    class ViewHolder {
        SimpleDraweeView image;
        TextView title;
        ImageView imageFocus;
    }

    /**
     * Builds 15 frames of 60 ms each, about 900 ms per cycle, looping because one-shot is off.
     */
    private void setAnim(){
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing1),60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing2), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing3), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing4), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing5),60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing6), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing7), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing8), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing9),60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing10), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing11), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing12), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing13),60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing14), 60);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.video_playing15), 60);
        animationDrawable.setOneShot(false);
    }

}
