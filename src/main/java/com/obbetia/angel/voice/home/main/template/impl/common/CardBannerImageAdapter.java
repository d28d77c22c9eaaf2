/*
 * Banner page adapter that draws each VoiceHomeTemplateBanner as a full-size, center-cropped
 * Fresco SimpleDraweeView with rounded corners. onCreateHolder builds that view in code and wraps
 * it in CardBannerImageViewHolder, which casts the item view back to SimpleDraweeView. onBindView
 * then loads the banner's image URL into it. The data list is handed to BannerAdapter, which the
 * holder fills through the banner's setDatas.
 */
package com.obbetia.angel.voice.home.main.template.impl.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplateBanner;
import com.obbetia.angel.voice.view.banner.adapter.BannerAdapter;

import java.util.List;

public class CardBannerImageAdapter extends BannerAdapter<VoiceHomeTemplateBanner, CardBannerImageAdapter.CardBannerImageViewHolder> {

    public CardBannerImageAdapter(List<VoiceHomeTemplateBanner> datas) {
        super(datas);
    }

    @Override
    public CardBannerImageViewHolder onCreateHolder(View parent, int viewType) {
        Context context = parent.getContext();
        // The view is built in code with no layout file; the holder below depends on the item view
        // itself being this SimpleDraweeView.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // One radius from a dimension resource is used for all four corners.
        int corners = context.getResources().getDimensionPixelOffset(R.dimen.voice_main_banner_corners);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadii(corners, corners, corners, corners);
        // A new hierarchy is built for each holder, so no two views share the rounding setup.
        GenericDraweeHierarchy roundHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
        roundHierarchy.setRoundingParams(roundingParams);
        simpleDraweeView.setHierarchy(roundHierarchy);

        return new CardBannerImageViewHolder(simpleDraweeView);
    }

    @Override
    public void onBindView(CardBannerImageViewHolder holder, VoiceHomeTemplateBanner data) {
        String imageUrl = data.getImageUrl();
        // A null or empty URL skips the load, so a recycled holder keeps the image it showed
        // before.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.imageView.setImageURI(Uri.parse(imageUrl));
        }
    }

    public static class CardBannerImageViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView imageView;

        public CardBannerImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // This cast works only because onCreateHolder passes a SimpleDraweeView as the item
            // view; any other view would throw ClassCastException.
            this.imageView = (SimpleDraweeView) itemView;
        }
    }

}
