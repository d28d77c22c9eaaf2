package veldatia.sal.hardware;

import veldatia.sal.IModule;

/**
 * Stand-in for the SAL library's screen module: the panel's size in inches and the OLED
 * screen-fix state.
 */
public interface IScreen extends IModule {

    String getPanelSize();

    int getOledScreenFixState();
}
