/*
 * Abstract Injection supplying request headers, an NLP URL and parameters; login id, client id and
 * expanded parameters are optional and return null unless overridden.
 */
package com.obbetia.ai.ourex;

import java.util.HashMap;

public abstract class IParametersRequest implements Injection {
    public abstract HashMap<String, String> getCCRequestHeader();

    public abstract String getNLPUrl();

    public String getLogInId(){
        return null;
    }

    public abstract String getParameters();

    public String getClientId(){
        return null;
    }

    public String getExpandedParameters(){
        return null;
    }
}
