/*
 * Fifteen argument-free behaviour triggers that an implementation maps to animations. The
 * interface itself fixes no order between them.
 */
package com.obbetia.angel.virtualangel.api;

/**
 * The angel's behaviours, each one animation (see BehaviourProxy).
 */
public interface IAngelBehavior {

    void appear();

    void waiting();

    void listen();

    void parseStart();

    void parse();

    void broadcast();

    void broadcastEnd();

    void stand();

    void soundBroadcastStart();

    void soundBroadcast();

    void soundBroadcastEnd();

    void sad();

    void hearFuzzy();

    void hearNone();

    void noSupport();
}
