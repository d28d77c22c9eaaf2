/*
 * Maps the inflated activity_chat_gpt tree into a three-slot array. Slot 0 is the root
 * FrameLayout, slot 1 is the chat content view found by its id, and slot 2 is the included
 * listening bar's binding. No variables are bound, so a rebind only forwards to the included
 * binding. Invalidation, pending checks and the lifecycle owner are passed down to it as well.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class ActivityChatGptBindingImpl extends ActivityChatGptBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 3 is the slot count and must equal the count given to mapBindings. setIncludes
        // records that the root, slot 0, holds chat_gpt_asr_layout, bound into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"chat_gpt_asr_layout"}, new int[] {2}, new int[] {R.layout.chat_gpt_asr_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chat_gpt_content, 1);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityChatGptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityChatGptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ChatGptAsrLayoutBinding) bindings[2]
            , (com.obbetia.angel.voice.chatgpt.ui.view.chat.ChatGptContentLayout) bindings[1]
            );
        // Clears the root's tag once the views are mapped. setRootTag then stores this binding on
        // the root so it can be found from the view.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child so that it rebinds together with this one.
        setContainedBinding(this.chatGptAsrLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough because there are no variables; the field starts as all
                // ones before this.
                mDirtyFlags = 0x1L;
        }
        chatGptAsrLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included bar counts as pending here too.
        if (chatGptAsrLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        chatGptAsrLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change marked during the rebind
            // sets them again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work done is rebinding the included listening bar.
        executeBindingsOn(chatGptAsrLayout);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
