/*
 * Contract for the settings requests sent to the remote device: brightness read and write, app and
 * system info, upgrade check, start and progress polling, and network status reporting. Each call
 * returns nothing and reports its outcome only through the given callback.
 */
package com.obbetia.trpc.setting.data;

public interface ITransferAtData {

    void getBrightness(OkHttp3Utils.INetCallback iNetCallback);

    void setBrightness(int value, OkHttp3Utils.INetCallback iNetCallback);

    void getAppInfo(OkHttp3Utils.INetCallback iNetCallback);

    void getSystemInfo(OkHttp3Utils.INetCallback iNetCallback);

    /**
     * The implementation acts only on the module values it defines as constants.
     */
    void checkUpgrade(String module, OkHttp3Utils.INetCallback iNetCallback);

    /**
     * The id passed here is the one later given to queryUpgradeProgress.
     */
    void doUpgrade(String module, String id, OkHttp3Utils.INetCallback iNetCallback);

    void queryUpgradeProgress(String id, OkHttp3Utils.INetCallback iNetCallback);

    void sendNetworkStatus(String status, OkHttp3Utils.INetCallback iNetCallback);
}
