/*
 * Shows one page of garbage items as a horizontal RecyclerView inflated from its own layout, with
 * an inner adapter that binds each GarbageInfo's image, name and result into a row layout. The
 * list passed to the constructor is held by reference, not copied, and the adapter reads it only
 * when the RecyclerView asks for the item count or binds a row.
 */
package com.obbetia.angel.voice.view.rubbish;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.garbage.GarbageInfo;

import java.util.List;

public class RubbishItemView extends LinearLayout {
    RecyclerView rubbish_recy;
    List<GarbageInfo> garInfoList;

    /**
     * initView runs before garInfoList is set; the adapter does not read the field when it is
     * built, only in getItemCount and onBindViewHolder.
     */
    public RubbishItemView(Context context, List<GarbageInfo> list) {
        super(context);
        initView(context);
        garInfoList = list;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rubbish_recycle_view, this, true);
        rubbish_recy = (RecyclerView) findViewById(R.id.rubbish_recy);
        MyAdapter adapter = new MyAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rubbish_recy.setLayoutManager(linearLayoutManager);
        rubbish_recy.setAdapter(adapter);
        // Turns off focus for the list and clears any key listener on it; D-pad paging is handled
        // by the detail view's listener on the pager instead.
        rubbish_recy.setFocusable(false);
        rubbish_recy.setOnKeyListener(null);
    }

    /**
     * A non-static inner class, so it reads the enclosing view's garInfoList directly instead of
     * keeping its own copy.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }


        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.rubbish_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            holder.sdv_rubbish.setImageURI(Uri.parse(garInfoList.get(position).getImage()));
            holder.tv_rubbish_title.setText(garInfoList.get(position).getName());
            holder.tv_rubbish_result.setText(garInfoList.get(position).getResult());
        }

        @Override
        public int getItemCount() {
            return garInfoList.size();
        }

        /**
         * Keeps the row's three child views, found once when the holder is created, so binding
         * does not search the row again.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView sdv_rubbish;
            private TextView tv_rubbish_title;
            private TextView tv_rubbish_result;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                sdv_rubbish = (SimpleDraweeView) itemView.findViewById(R.id.sdv_rubbish);
                tv_rubbish_title = (TextView) itemView.findViewById(R.id.tv_rubbish_title_1);
                tv_rubbish_result = (TextView) itemView.findViewById(R.id.tv_rubbish_result);
            }
        }
    }
}
