/*
 * Exposes a ModelInfo through getters only. Each getter checks for a null wrapped model, so a
 * wrapper of null answers null for every object and false for isNeedVerifyLocked. The wrapper
 * keeps the reference itself, so later changes to that ModelInfo's public fields show through it.
 */
package com.selsarix.os.multimodel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Read-only view of a ModelInfo handed to SDK users. A null ModelInfo (no current model) gives
 * null for every value.
 */
public class WrapModelInfo {

    private final ModelInfo modelInfo;

    public WrapModelInfo(ModelInfo modelInfo) {
        this.modelInfo = modelInfo;
    }

    public String getModelName() {
        return modelInfo == null ? null : modelInfo.modelName;
    }

    public String getModelEntryName() {
        return modelInfo == null ? null : modelInfo.modelEntryName;
    }

    public Drawable getModelIcon() {
        return modelInfo == null ? null : modelInfo.modelIcon;
    }

    /**
     * The result is a primitive, so with no model it is false rather than null.
     */
    public boolean isNeedVerifyLocked() {
        return modelInfo != null && modelInfo.isNeedVerifyLocked;
    }

    public String getTargetPackage() {
        return modelInfo == null ? null : modelInfo.targetPackage;
    }

    public String getTargetClass() {
        return modelInfo == null ? null : modelInfo.targetClass;
    }

    public Bundle getParams() {
        return modelInfo == null ? null : modelInfo.mParams;
    }

    @Override
    public String toString() {
        return "WrapModelInfo{" + modelInfo + "}";
    }
}
