package veldatia.sal.impl.ccos;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import veldatia.sal.platform.systeminfo.Version;
import veldatia.utils.SalUtils;

/**
 * Stand-in for the SAL library's TV-OS version reader: versionName and versionCode from the OS
 * version file (SalUtils.getSelsaRixVersionFilePath); without the file, version "" code 0.
 */
public class CCOS {

    public static Version getVersion() {
        String path = SalUtils.getSelsaRixVersionFilePath();
        Properties p = new Properties();
        if (!path.isEmpty()) {
            try (InputStream in = new FileInputStream(path)) {
                p.load(in);
            } catch (IOException e) {
                p.clear();
            }
        }
        long code;
        try {
            code = Long.parseLong(p.getProperty("versionCode", "0").trim());
        } catch (NumberFormatException e) {
            code = 0;
        }
        return new Version(p.getProperty("versionName", "").trim(), code);
    }
}
