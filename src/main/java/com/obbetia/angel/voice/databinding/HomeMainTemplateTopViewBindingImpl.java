/*
 * Builds the top-bar binding from a HomeMainTemplateTopViewContainer root, a title TextView and
 * three included button layouts, each with its own HomeMainTemplateTopSettingButtonBinding.
 * Construction maps five slots and passes them to the parent. It then registers each button
 * binding as contained, stores this binding on the root and asks for a first pass. This layout
 * binds nothing itself, so every invalidation, pending check, lifecycle owner change and binding
 * pass is forwarded to all three children.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class HomeMainTemplateTopViewBindingImpl extends HomeMainTemplateTopViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 the root, 1 the title, 2 to 4 the includes.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // All three includes hang off slot 0 and reuse the same button layout, filling slots 2, 3
        // and 4 in that order.
        sIncludes.setIncludes(0, new String[] {"home_main_template_top_setting_button", "home_main_template_top_setting_button", "home_main_template_top_setting_button"}, new int[] {2, 3, 4}, new int[] {R.layout.home_main_template_top_setting_button, R.layout.home_main_template_top_setting_button, R.layout.home_main_template_top_setting_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.page_title, 1);
    }
    @NonNull
    private final com.obbetia.angel.voice.home.main.view.HomeMainTemplateTopViewContainer mboundView0;

    public HomeMainTemplateTopViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HomeMainTemplateTopViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as follows: problem is slot 3, use slot 2, voice slot 4 and the
        // title slot 1.
        super(bindingComponent, root, 0
            , (HomeMainTemplateTopSettingButtonBinding) bindings[3]
            , (HomeMainTemplateTopSettingButtonBinding) bindings[2]
            , (HomeMainTemplateTopSettingButtonBinding) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The cast requires the layout root to be a HomeMainTemplateTopViewContainer.
        this.mboundView0 = (com.obbetia.angel.voice.home.main.view.HomeMainTemplateTopViewContainer) bindings[0];
        this.mboundView0.setTag(null);
        // The children are registered before invalidateAll below, so their first invalidation is
        // already tied to this parent.
        setContainedBinding(this.homeMainSettingUse);
        setContainedBinding(this.homeMainSettingProblem);
        setContainedBinding(this.homeMainSettingVoice);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The children are invalidated after the bar's own flag, so the single pass requested next
        // rebinds all of them.
        homeMainSettingUse.invalidateAll();
        homeMainSettingProblem.invalidateAll();
        homeMainSettingVoice.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any child with pending work makes the whole bar pending.
        if (homeMainSettingUse.hasPendingBindings()) {
            return true;
        }
        if (homeMainSettingProblem.hasPendingBindings()) {
            return true;
        }
        if (homeMainSettingVoice.hasPendingBindings()) {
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
        // Each child gets the same owner, so all four bindings share one lifecycle owner.
        homeMainSettingUse.setLifecycleOwner(lifecycleOwner);
        homeMainSettingProblem.setLifecycleOwner(lifecycleOwner);
        homeMainSettingVoice.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were declared, so nothing reaches the empty switch.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so an invalidation during the pass schedules another.
            mDirtyFlags = 0;
        }
        // The three button bindings run inside this pass in the order use, problem, voice; nothing
        // else is bound here.
        executeBindingsOn(homeMainSettingUse);
        executeBindingsOn(homeMainSettingProblem);
        executeBindingsOn(homeMainSettingVoice);
    }
    /**
     * All bits set only until the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
