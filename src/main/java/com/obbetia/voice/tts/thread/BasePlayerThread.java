package com.obbetia.voice.tts.thread;

/**
 * A TTS player thread that can be stopped.
 */
public abstract class BasePlayerThread extends Thread {

    public abstract void stopPlay();
}
