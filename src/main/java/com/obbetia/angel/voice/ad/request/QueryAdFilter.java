/*
 * Predicate over one ad; true means the ad may be shown.
 */
package com.obbetia.angel.voice.ad.request;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;

/**
 * @description 广告查询筛选器，用来筛选广告以展示，当返回true时，广告可展示
 */
interface QueryAdFilter {
    boolean filter(@NonNull QueryAdBean ad);
}
