package com.obbetia.angel.voice.view.banner.viewholder;

import android.view.View;

/**
 * Creating a holder is kept apart from binding data, so one holder can be bound many times.
 */
public interface ItemViewHolder<T, VH> {
    /**
     * 创建一个ViewHolder
     * @param parent 父容器的view
     * @param viewType item的view类型
     * @return view holder
     */
    VH onCreateHolder(View parent, int viewType);

    /**
     * 绑定视图
     * @param holder view holder
     * @param data 数据
     */
    void onBindView(VH holder, T data);
}
