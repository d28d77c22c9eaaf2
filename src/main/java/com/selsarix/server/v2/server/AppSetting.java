/*
 * Serializable holder for one app configuration record returned by the config request; toString
 * prints every field for logging.
 */
package com.selsarix.server.v2.server;

import java.io.Serializable;

public class AppSetting implements Serializable {
    public int data_app_id;
    /**
     * Lifetime in seconds: downloadServerConfig multiplies it by 1000 to set an expiration time.
     */
    public long domain_effective_time;
    public String license;
    public String license_host;
    public String domain_config;

    @Override
    public String toString() {
        return "AppSetting{" +
                "data_app_id=" + data_app_id +
                ", license='" + license + '\'' +
                ", license_host='" + license_host + '\'' +
                ", domain_config='" + domain_config + '\'' +
                ", domain_effective_time=" + domain_effective_time +
                '}';
    }
}
