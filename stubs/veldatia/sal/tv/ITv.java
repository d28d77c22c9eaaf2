package veldatia.sal.tv;

import java.util.List;

import veldatia.sal.IModule;

/**
 * Stand-in for the SAL library's TV module: the signal sources and switching between them.
 */
public interface ITv extends IModule {

    List<CCSourceInfo> getSourceList();

    boolean switchSource(CCSourceInfo source);
}
