/*
 * Shows one preview's trailers in a GridView and marks which cell is playing: onCreate fills the
 * adapter from the parcelled VideoPreviewInfo, and each click goes through play, which restyles
 * the old and the new cell.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

/**
 * Trailer preview screen opened by VideoPrevSearchRest: the trailers of "videoDetail" in a grid;
 * the chosen one is marked as playing.
 */
public class VideoPreviewActivity extends Activity {
    private VideoPreviewGridAdapter mAdapter;
    private GridView mGridView;
    /**
     * Adapter position of the playing item; it starts at 0, so the first click treats item 0 as
     * the one to stop.
     */
    private int mPlayIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        TextView title = (TextView) findViewById(R.id.tv_preview_title);
        mGridView = (GridView) findViewById(R.id.grid_preview);
        mAdapter = new VideoPreviewGridAdapter(this);
        mGridView.setAdapter(mAdapter);
        // Without this extra the grid stays empty and the title keeps its layout text.
        VideoPreviewInfo info = getIntent().getParcelableExtra("videoDetail");
        if (info != null) {
            title.setText(info.getTitle());
            if (info.getList() != null) {
                mAdapter.clearAddVideoList(info.getList());
            }
        }
        mAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
    }

    private void play(int position) {
        // GridView has children only for visible cells, so the child index is the position minus
        // the first visible position: with item 6 first on screen, item 8 is child 2. A cell that
        // is off screen gives null and is skipped.
        View old = mGridView.getChildAt(mPlayIndex - mGridView.getFirstVisiblePosition());
        if (old != null) {
            mAdapter.updateStopItem(mPlayIndex, old);
        }
        mPlayIndex = position;
        // The adapter keeps the index too, so a cell bound later can still show as playing.
        mAdapter.setmPlayIndex(position);
        View now = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
        if (now != null) {
            mAdapter.updatePlayItem(position, now);
        }
    }
}
