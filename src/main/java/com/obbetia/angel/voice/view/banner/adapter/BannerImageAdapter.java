/*
 * Supplies a banner adapter whose pages are each a bare ImageView that fills its parent and is
 * center-cropped. The class stays abstract, so binding each item T into the holder's imageView is
 * left to subclasses.
 */
package com.obbetia.angel.voice.view.banner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BannerImageAdapter<T> extends BannerAdapter<T, BannerImageAdapter.BannerImageViewHolder> {
    public BannerImageAdapter(List<T> data) {
        super(data);
    }


    public static class BannerImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerImageViewHolder(@NonNull View view) {
            super(view);
            // The cast holds because onCreateHolder always passes an ImageView as the item view;
            // any other View passed here would throw ClassCastException.
            this.imageView = (ImageView) view;
        }
    }


    @Override
    public BannerImageViewHolder onCreateHolder(View parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions makes each image fill the whole banner page. CENTER_CROP
        // then scales the image to cover that area and trims the overflow instead of leaving empty
        // bands.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageViewHolder(imageView);
    }


}
