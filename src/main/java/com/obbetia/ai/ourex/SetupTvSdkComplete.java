/*
 * Injectable abstract base declaring two no-argument notifications that subclasses implement.
 */
package com.obbetia.ai.ourex;

public abstract class SetupTvSdkComplete implements Injection {
    public abstract void initComplete();
    public abstract void recognizerEngineInitComplete();

}
