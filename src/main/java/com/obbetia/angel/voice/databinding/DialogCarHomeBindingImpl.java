/*
 * Holds the views of a layout whose root is a FrameLayout with two SimpleDraweeView children and
 * one included car_home_content layout, which has its own child binding. The public constructor
 * maps the view tree into four slots. The private constructor hands those slots to the parent
 * class, registers the child binding and marks everything dirty. This layout binds no variables of
 * its own, so invalidation, pending checks, the lifecycle owner and each binding pass are all
 * forwarded to the child.
 */
package com.obbetia.angel.voice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class DialogCarHomeBindingImpl extends DialogCarHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // The include hangs off slot 0 (the root) and fills slot 3 with a binding for
        // car_home_content; slots 1 and 2 come from the two ids below.
        sIncludes.setIncludes(0, new String[] {"car_home_content"}, new int[] {3}, new int[] {R.layout.car_home_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.car_home_bg, 1);
        sViewsWithIds.put(R.id.car_home_car_model, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogCarHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns 4 slots: 0 the root, 1 car_home_bg, 2
        // car_home_car_model, 3 the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogCarHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (CarHomeContentBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers carHomeContent as contained in this binding, so its rebinds are tied to this
        // parent.
        setContainedBinding(this.carHomeContent);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones mDirtyFlags with 0x1
        // and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated too, so the next pass rebinds the included content as well.
        carHomeContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this one.
        if (carHomeContent.hasPendingBindings()) {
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
        carHomeContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call declared zero local fields, so no observable change reaches here and the
        // empty switch falls to false.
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
        // Runs the included binding's pass inside this one; nothing else is bound here.
        executeBindingsOn(carHomeContent);
    }
    /**
     * All bits set only until the constructor's invalidateAll lowers it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
