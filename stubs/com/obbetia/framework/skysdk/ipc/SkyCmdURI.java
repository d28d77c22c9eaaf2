package com.obbetia.framework.skysdk.ipc;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the TV framework's IPC address: "elraro://&lt;package&gt;/&lt;service class&gt;?cmd=&lt;command&gt;"
 * (the class part may be left out).
 */
public class SkyCmdURI {

    public static class SkyCmdPathErrorException extends Exception {
        public SkyCmdPathErrorException(String message) {
            super(message);
        }
    }

    private final String packageName;
    private final String className;
    private final String cmd;

    public SkyCmdURI(String uri) throws URISyntaxException, SkyCmdPathErrorException {
        URI u = new URI(uri);
        if (!"elraro".equals(u.getScheme()) || u.getHost() == null) {
            throw new SkyCmdPathErrorException("not an elraro:// command path: " + uri);
        }
        String query = u.getRawQuery();
        if (query == null || !query.startsWith("cmd=") || query.length() == 4) {
            throw new SkyCmdPathErrorException("no cmd in " + uri);
        }
        packageName = u.getHost();
        String path = u.getPath();
        className = (path == null || path.length() <= 1) ? null : path.substring(1);
        cmd = query.substring(4);
    }

    public String getPackageName() {
        return packageName;
    }

    /** The service class the command is for, or null when the path names only the package. */
    public String getClassName() {
        return className;
    }

    public String getCmd() {
        return cmd;
    }

    @Override
    public String toString() {
        return "elraro://" + packageName + (className == null ? "" : "/" + className) + "?cmd=" + cmd;
    }
}
