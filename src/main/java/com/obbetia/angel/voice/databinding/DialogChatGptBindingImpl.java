/*
 * Maps a LinearLayout root and eight id-marked children into a binding that has no variables or
 * expressions. The public constructor collects nine slots with mapBindings. The private
 * constructor passes the slots to the parent in field order, clears the root's tag, stores the
 * binding on the root and requests the first pass. Because no view value is bound, each binding
 * pass only resets the dirty flag.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class DialogChatGptBindingImpl extends DialogChatGptBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a slot from 1 to 8 and slot 0 is the root, which is why mapBindings is
        // given 9.
        sViewsWithIds.put(R.id.chat_gpt_card_logo, 1);
        sViewsWithIds.put(R.id.chat_gpt_card_think_view, 2);
        sViewsWithIds.put(R.id.chat_gpt_card_shadow_up, 3);
        sViewsWithIds.put(R.id.chat_gpt_card_scroll_view, 4);
        sViewsWithIds.put(R.id.gpt_text, 5);
        sViewsWithIds.put(R.id.chat_gpt_card_shadow_down, 6);
        sViewsWithIds.put(R.id.chat_gpt_card_look_all, 7);
        sViewsWithIds.put(R.id.chat_gpt_bottom, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogChatGptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogChatGptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the parent's alphabetical parameters: chatGptBottom takes
        // slot 8, the logo 1, look-all 7, the scroll view 4, shadow down 6, shadow up 3, the think
        // view 2 and gptText 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag the root carried when it was mapped to slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones mDirtyFlags with 0x1
        // and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so this flag alone decides.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing observable is registered, so the empty switch always
        // falls through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is read and cleared under the same lock as invalidateAll, so an
            // invalidation during the pass leaves it set for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll lowers it to 0x1 before any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
