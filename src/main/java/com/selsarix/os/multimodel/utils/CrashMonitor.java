/*
 * Lazily created singleton installed as the process's default uncaught-exception handler; init
 * stores the context and remembers the handler that was there before. On a crash it passes the
 * thread and throwable once to the optional CrachMonitorCallBack set through
 * setCrachMonitorCallBack. It then hands the crash to the previous handler, or kills the process
 * itself when there was none.
 */
package com.selsarix.os.multimodel.utils;

import android.content.Context;

public final class CrashMonitor implements Thread.UncaughtExceptionHandler {
    // Context
    Context mContext;
    // 系统默认的UncaughtException处理类
    Thread.UncaughtExceptionHandler defaultHandler;
    // log tag
    static final String TAG = CrashMonitor.class.getSimpleName();

    // CrashMonitor实例
    private static CrashMonitor sInstance;
    /**
     * Set on the first crash; any later crash returns immediately, skipping both the callback and
     * the previous handler.
     */
    private static volatile boolean mCrashing = false;

    CrachMonitorCallBack mCrachMonitorCallBack;

    public CrashMonitor() {
    }

    /**
     * 获取CrashMonitor实例
     *
     * @return CrashMonitor
     */
    public static CrashMonitor getInstance() {
        if (null == sInstance) {
            synchronized (CrashMonitor.class) {
                if (null == sInstance) {
                    sInstance = new CrashMonitor();
                }
            }
        }

        return sInstance;
    }

    /**
     * CrashMonitor初始化
     */
    public void init(Context ctx) {
        mContext = ctx;
        // Captured before this monitor replaces it, so the crash can be forwarded to it after the
        // callback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时, 回调崩溃信息
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (mCrashing) {
                return;
            }

            mCrashing = true;

            // 回调崩溃信息
            if (null == mCrachMonitorCallBack) {
            } else {
                mCrachMonitorCallBack.notifyCrachCallBack(thread, ex);
            }

        } catch (Throwable th) {
            // Failures in the callback are only printed, so the crash still reaches the previous
            // handler or the process kill below.
            th.printStackTrace();
        }

        // 如果系统提供了默认的异常处理器，则交给系统去结束程序，否则就由自己结束自己
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 结束应用
            android.os.Process.killProcess(android.os.Process.myPid());
            // 关闭Dalvik虚拟机
            System.exit(10);
        }
    }

    /**
     * CrachMonitor回调处理接口
     */
    public interface CrachMonitorCallBack {

        public void notifyCrachCallBack(Thread thread, Throwable throwable);
    }

    /**
     * 设置CrachMonitor回调处理
     */
    public void setCrachMonitorCallBack(CrachMonitorCallBack callBack) {
        mCrachMonitorCallBack = callBack;
    }
}
