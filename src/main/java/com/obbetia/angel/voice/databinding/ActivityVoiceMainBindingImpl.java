/*
 * Maps activity_voice_main into five slots: 0 is the root FrameLayout, 1 the menu container, 2 the
 * menu, 3 the included top bar's binding and 4 the template FrameLayout. Slots 1, 2 and 4 are
 * found through sViewsWithIds, and slot 3 through sIncludes. No variables are bound, so rebinding,
 * invalidation, pending checks and the lifecycle owner all pass through to the top bar binding.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class ActivityVoiceMainBindingImpl extends ActivityVoiceMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 5 must equal the slot count passed to mapBindings. The include sits inside root slot
        // 0 and fills slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"home_main_template_top_view"}, new int[] {3}, new int[] {R.layout.home_main_template_top_view});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the slot that the constructor casts. Moving a view to another slot means
        // changing both places.
        sViewsWithIds.put(R.id.home_main_menu_container, 1);
        sViewsWithIds.put(R.id.menu, 2);
        sViewsWithIds.put(R.id.template_view, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityVoiceMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityVoiceMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts throw ClassCastException if a view's type in the layout changes, for example
        // if template_view is no longer a FrameLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (HomeMainTemplateTopViewBinding) bindings[3]
            , (com.obbetia.angel.voice.home.main.tab.VoiceMainMenuLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the top bar a child binding so that it rebinds together with this one.
        setContainedBinding(this.homeMainTemplateTopView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit stands for everything because there are no variables; the
                // field starts as all ones.
                mDirtyFlags = 0x1L;
        }
        homeMainTemplateTopView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the top bar counts as pending here too.
        if (homeMainTemplateTopView.hasPendingBindings()) {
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
        // Passes the same owner on so that the top bar observes with this screen's lifecycle.
        homeMainTemplateTopView.setLifecycleOwner(lifecycleOwner);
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
            // The flags are read and cleared under the lock, so a change made while rebinding
            // marks the binding dirty again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(homeMainTemplateTopView);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
