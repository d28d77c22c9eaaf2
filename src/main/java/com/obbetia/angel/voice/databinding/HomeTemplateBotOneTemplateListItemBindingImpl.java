/*
 * Concrete binding of the query list card that wires the included title row in as a child binding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each handle the card's
 * own state first and then pass the same step to the title row. As a result the row is
 * invalidated, observed and rebound together with the card. The card has no variables or observed
 * fields, so its own rebind only clears flags.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class HomeTemplateBotOneTemplateListItemBindingImpl extends HomeTemplateBotOneTemplateListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the included title row and 2 the query container.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include inside slot 0's view fills slot 1 with a binding of
        // home_template_bot_list_title_item rather than a bare view.
        sIncludes.setIncludes(0, new String[] {"home_template_bot_list_title_item"}, new int[] {1}, new int[] {R.layout.home_template_bot_list_title_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.query_list_container, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomeTemplateBotOneTemplateListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 must match the slot indices read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeTemplateBotOneTemplateListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HomeTemplateBotListTitleItemBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the title row as a child so that it is rebound along with this binding.
        setContainedBinding(this.homeTemplateBotListTitleItem);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the card also invalidates the title row, so a full refresh redraws both.
        homeTemplateBotListTitleItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title row counts as pending for the card.
        if (homeTemplateBotListTitleItem.hasPendingBindings()) {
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
        // The title row gets the same lifecycle owner, so both stop and start observing together.
        homeTemplateBotListTitleItem.setLifecycleOwner(lifecycleOwner);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing of the card's own is bound; the only work is running the title row's pending
        // bindings.
        executeBindingsOn(homeTemplateBotListTitleItem);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
