/*
 * A RecyclerView holder that inflates its own layout or wraps a given view, and looks up child
 * views by id with a per-holder cache so repeated lookups skip findViewById.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> viewArray;

    public BaseViewHolder(ViewGroup parent, @LayoutRes int id) {
        super(LayoutInflater.from(parent.getContext()).inflate(id, parent, false));
        viewArray = new SparseArray<>();
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        viewArray = new SparseArray<>();
    }

    public  <T extends View> T getView(@IdRes int id) {
         // SparseArray returns null both for an absent key and for a stored null, so an id missing
         // from the layout is searched again on every call.
         View view = viewArray.get(id);
         if (view == null) {
             view = itemView.findViewById(id);
             viewArray.put(id, view);
         }
         // Unchecked cast: a mismatched view class throws ClassCastException where the caller
         // assigns the result.
         return (T) view;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
