/*
 * Compound title bar that inflates its own layout and shows an album image, a title text and a
 * time text. Both constructors run initView, so the child views are found before any setter is
 * called. Each setter ignores null or empty input and leaves the previous content in place.
 */
package com.obbetia.angel.voice.view.programme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;

public class ProgrammeTitle extends LinearLayout {


    private SimpleDraweeView programmeTitleAlbum;
    private TextView programmeTitleTx;
    private TextView programmeTitleTimeTx;
    public ProgrammeTitle(Context context) {
        super(context);
        initView(context);
    }

    public ProgrammeTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The two-argument inflate attaches the layout to this view, which is why findViewById
        // below finds the children on this object.
        LayoutInflater.from(context).inflate(R.layout.view_title_programme,this);

        programmeTitleAlbum = findViewById(R.id.programme_album);
        programmeTitleTx = findViewById(R.id.programme_title_tx);
        programmeTitleTimeTx = findViewById(R.id.programme_time_tx);
    }


    /**
     * Returns the view itself, so callers can change properties the setters do not cover.
     */
    public SimpleDraweeView getProgrammeTitleAlbum() {
        return programmeTitleAlbum;
    }

    public void setProgrammeTitleAlbum(String albumUrl) {
        // Uri.parse is reached only for non-empty text, and the drawee view loads the image from
        // that URI.
        if(!TextUtils.isEmpty(albumUrl)) {
            programmeTitleAlbum.setImageURI(Uri.parse(albumUrl));
        }
    }

    public TextView getProgrammeTitleTx() {
        return programmeTitleTx;
    }

    public void setProgrammeTitleTx(String programmeTitle) {
        if(!TextUtils.isEmpty(programmeTitle)) {
            programmeTitleTx.setText(programmeTitle);
        }
    }

    public TextView getProgrammeTitleTimeTx() {
        return programmeTitleTimeTx;
    }

    public void setProgrammeTitleTimeTx(String programmeTitleTime) {
        if(!TextUtils.isEmpty(programmeTitleTime)) {
            programmeTitleTimeTx.setText(programmeTitleTime);
        }
    }
}
