/*
 * Injectable base: subclasses answer a boolean query and supply a string list; checkBeforeVoice
 * defaults to 0.
 */
package com.obbetia.ai.ourex;

import java.util.List;

public abstract class SystemCheck implements Injection {
    public abstract boolean isGuidePage();
    public  int checkBeforeVoice(){
        return 0;
    };
    public abstract List<String> getPageSupportQueryList();
}
