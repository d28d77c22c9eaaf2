// Stand-in for the COS SDK's com.tencent.cos.xml.common.Region (no registry serves the SDK): the
// region the tree names, with its name as used in COS host names.
package com.tencent.cos.xml.common;

public enum Region {
    AP_Guangzhou("ap-guangzhou");

    private final String region;

    Region(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
