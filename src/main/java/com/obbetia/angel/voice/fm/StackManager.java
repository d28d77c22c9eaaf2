/*
 * Tracks pushed activities on a static stack and finishes them on request: the top one, a given
 * one, every one above the nearest instance of a class, or all of them.
 */
package com.obbetia.angel.voice.fm;

import android.app.Activity;

import java.util.Stack;

public class StackManager {
    /**
     * The stack is created on the first push; until then the other methods return early or do
     * nothing.
     */
    private static Stack<Activity> mStack;
    private static StackManager instance;

    private StackManager() {
    }

    /**
     * Creates the instance on the first call; the stack itself is static, so every caller shares
     * the same state.
     */
    public static StackManager getInstance() {
        if (instance == null) {
            instance = new StackManager();
        }
        return instance;
    }

    // 把一个activity 压入栈中
    public void pushActivityToStack(Activity actvity) {
        if (mStack == null) {
            mStack = new Stack<>();
        }
        mStack.push(actvity);
    }

    // 获取当前Activity（栈中最后一个压入的）
    public Activity currentActivity() {
        if (mStack == null || mStack.size() == 0) {
            return null;
        }
        return mStack.lastElement();
    }

    // 结束当前Activity（栈中最后一个压入的）
    public void popActivity() {
        if (mStack == null || mStack.size() == 0) {
            return;
        }
        Activity activity = mStack.pop();
        if (activity != null) {
            activity.finish();
        }
    }

    // 结束指定的Activity
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            mStack.remove(activity);
        }
    }

    // 从栈顶开始结束activity，直到遇到指定类的activity
    public void removeActivityExceptOne(Class cls) {
        // Works from the top down. Each activity of another class is finished and removed,
        // stopping at an instance of cls or when the stack runs out. With stack A, B, C and cls B,
        // C is finished and A, B remain.
        while (true) {
            Activity currentActivity = currentActivity();
            if (currentActivity == null) {
                return;
            }
            if (currentActivity.getClass().equals(cls)) {
                return;
            }
            removeActivity(currentActivity);
        }
    }

    // 结束所有Activity
    public void popAll() {
        // Pops and finishes from the top down until the stack is empty.
        while (mStack != null && !mStack.empty()) {
            mStack.pop().finish();
        }
    }

}
