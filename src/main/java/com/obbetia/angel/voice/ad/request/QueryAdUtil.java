/*
 * Linear lookups over an ad list that return the first matching ad in list order, or null when the
 * list is null or empty or no ad matches.
 */
package com.obbetia.angel.voice.ad.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;

import java.util.List;

public class QueryAdUtil {

    @Nullable
    public static QueryAdBean findAdOfAdType(List<QueryAdBean> ads, int adType) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        for (QueryAdBean ad : ads) {
            if (ad.getAdType() == adType) {
                return ad;
            }
        }
        return null;
    }

    @Nullable
    static QueryAdBean getAdOfFilter(@Nullable List<QueryAdBean> ads, @NonNull QueryAdFilter filter) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        for (QueryAdBean ad : ads) {
            if (filter.filter(ad)) {
                return ad;
            }
        }

        return null;
    }
}
