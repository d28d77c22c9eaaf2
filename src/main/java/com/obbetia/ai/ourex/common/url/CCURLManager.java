package com.obbetia.ai.ourex.common.url;

import java.util.HashMap;

/**
 * Where the engine's cloud calls go: the domain and the common headers, as the solution's
 * IDomainRequest (from the app's parameters) gives them.
 */
public class CCURLManager {
    private static final CCURLManager INSTANCE = new CCURLManager();

    private volatile IDomainRequest domainRequest;

    public static CCURLManager getInstance() {
        return INSTANCE;
    }

    public void setDomainRequest(IDomainRequest domainRequest) {
        this.domainRequest = domainRequest;
    }

    /**
     * Null until a domain request is set.
     */
    public String getDomain() {
        IDomainRequest request = domainRequest;
        return request == null ? null : request.getDomain();
    }

    public HashMap<String, String> getHeaders() {
        IDomainRequest request = domainRequest;
        return request == null ? null : request.getHeaders();
    }

    public interface IDomainRequest {
        String getDomain();

        HashMap<String, String> getHeaders();
    }
}
