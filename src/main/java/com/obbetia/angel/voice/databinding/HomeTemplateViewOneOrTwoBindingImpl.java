/*
 * Binds a home template layout whose root is a HomeOneOrTwoTemplateView holding a Banner and a
 * RecyclerView, and it binds no data variables. The static id table puts the two child views in
 * slots 1 and 2 of the array that mapBindings fills, with the root in slot 0. The private
 * constructor casts those slots and passes them to the superclass. A single dirty bit records
 * whether a rebind is pending, and executeBindings only clears it, so no values are ever written
 * into the views.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class HomeTemplateViewOneOrTwoBindingImpl extends HomeTemplateViewOneOrTwoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers must match the indexes the private constructor casts, or it picks up
        // the wrong view or fails with a ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.template_list, 2);
    }
    // views
    @NonNull
    private final com.obbetia.angel.voice.home.main.view.HomeOneOrTwoTemplateView homeTemplateView;

    public HomeTemplateViewOneOrTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the bindings array: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeTemplateViewOneOrTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange has no cases
        // to handle.
        super(bindingComponent, root, 0
            , (com.obbetia.angel.voice.view.banner.Banner) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.homeTemplateView = (com.obbetia.angel.voice.home.main.view.HomeOneOrTwoTemplateView) bindings[0];
        // The tag is cleared after mapBindings has read it, so setRootTag can store this binding
        // on the root view.
        this.homeTemplateView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1, the only flag, replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and resetting them under one lock means an invalidateAll that
            // arrives later sets a new flag instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
