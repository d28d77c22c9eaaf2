/*
 * Thread base whose subclasses in this package must implement stopPlay.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

public abstract class BasePlayerThread extends Thread{
  abstract void stopPlay();
}
