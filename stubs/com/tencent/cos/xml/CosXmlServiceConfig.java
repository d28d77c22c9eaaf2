// Stand-in for the COS SDK's com.tencent.cos.xml.CosXmlServiceConfig (no registry serves the SDK):
// region and debug flag. Files go to https://<bucket>.cos.<region>.myqcloud.com unless the system
// property cos.endpoint names another endpoint (scheme://host[:port], e.g. a local server in a test).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public static final String ENDPOINT_PROPERTY = "cos.endpoint";

    private final String region;
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        debuggable = builder.debuggable;
    }

    /** The endpoint that holds bucket's files. */
    public String getEndpoint(String bucket) {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null && !endpoint.isEmpty()) return endpoint;
        return "https://" + bucket + ".cos." + region + ".myqcloud.com";
    }

    public static class Builder {
        private String region;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
