/*
 * Defines a recorder base that keeps a list of listeners and passes audio chunks and error text to
 * each registered one. Subclasses decide how audio is produced by implementing startRecord and
 * stopRecord, and they call fireData and fireOnError from whatever thread delivers the audio.
 */
package com.obbetia.ai.ourex.solution.tenos.api.recorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAudioRecorder {
    /**
     * A copy-on-write list lets listeners be added or removed from another thread, or from inside
     * a callback, while a fire loop walks its own snapshot without
     * ConcurrentModificationException.
     */
    private final List<IRecorderListener> recordListeners = new CopyOnWriteArrayList<IRecorderListener>();

    public void release() {
        recordListeners.clear();
    }

    public void addRecorderListener(final IRecorderListener mSimpleRecorderListener) {
        // A null listener and an already registered one are both ignored, so each listener is
        // called at most once per event.
        if (mSimpleRecorderListener != null && !recordListeners.contains(mSimpleRecorderListener))
            recordListeners.add(mSimpleRecorderListener);
    }

    public void removeRecorderListener(final IRecorderListener mSimpleRecorderListener) {
        if (mSimpleRecorderListener != null)
            recordListeners.remove(mSimpleRecorderListener);
    }

    protected void fireData(byte[] data){
        for (final IRecorderListener mSimpleRecorderListener : recordListeners) {
            if (mSimpleRecorderListener != null) {
                mSimpleRecorderListener.onData(data);
            }
        }
    }

    protected void fireOnError(String errInfo){
        for (final IRecorderListener mSimpleRecorderListener : recordListeners) {
            if (mSimpleRecorderListener != null) {
                mSimpleRecorderListener.onError(errInfo);
            }
        }
    }

    public abstract void startRecord();

    public abstract void stopRecord();

    public interface IRecorderListener {
        void onError(String errorInfo);

        void onData(byte[] data);
    }

    /**
     * A no-op adapter, so a caller can override just one of the two callbacks.
     */
    public static class SimpleRecorderListener implements IRecorderListener {

        @Override
        public void onError(String errorInfo) {

        }

        @Override
        public void onData(byte[] data) {

        }

    }
}
