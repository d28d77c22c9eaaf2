package com.obbetia.angel.virtualangel.api;

import com.obbetia.angel.virtualangel.controller.IAnimListener;

/**
 * What a holder of the angel may ask of it beside the behaviours.
 */
public interface ISkyAngelApi {

    void loadVoiceAnim(String behaviour);

    String getCurBehavior();

    void clearBehavior();

    void setAnimListener(IAnimListener iAnimListener);

    void showIfViewGone();
}
