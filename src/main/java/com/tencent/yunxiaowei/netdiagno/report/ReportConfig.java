/*
 * Holds the ids and optional server URL that ReportClient writes into each upload's query string.
 */
package com.tencent.yunxiaowei.netdiagno.report;

public class ReportConfig {

    private String id;
    private String aid;
    private String uin;
    private String baseUrl;

    /**
     * Nothing is validated here; ReportClient hands these values straight to the query builder.
     */
    public ReportConfig(String id, String aid, String uin, String baseUrl) {
        this.id = id;
        this.aid = aid;
        this.uin = uin;
        this.baseUrl = baseUrl;
    }

    /**
     * The report server; null or unparsable means the default one.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAid() {
        return aid;
    }

    public String getId() {
        return id;
    }

    public String getUin() {
        return uin;
    }
}
