/*
 * Holds, as the single enum instance, the set of shortcut names found in the first existing file
 * of a fixed list of paths, tried from the data partition through system to vendor. start() parses
 * at most once per process, and the queries answer false until it has run. Every access is
 * synchronized on the instance, so a query from another thread sees the set only after start() has
 * finished.
 */
package veldatia.sal.impl.ccos.utils;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the platform's shortcut configuration (the shortcuts the remote's keys and the quick
 * panel offer) once: each element's "name" attribute is a shortcut the TV has.
 */
public enum ShortcutParseXmlHelper {

    INSTANCE;

    private static final String TAG = "SAL-Ccos-Shortcut";
    private static final String[] PATHS = {
            "/data/system/ccos/etc/shortcut_config.xml",
            "/system/ccos/etc/shortcut_config.xml",
            "/vendor/ccos/etc/shortcut_config.xml"};

    private final Set<String> shortcuts = new HashSet<>();
    private boolean xmlExist;
    private boolean parsed;

    public synchronized void start() {
        if (parsed) {
            return;
        }
        // Set before parsing, so a parse that fails is not retried on a later call.
        parsed = true;
        for (String path : PATHS) {
            File file = new File(path);
            if (file.exists()) {
                // The file counts as present even if parsing it then fails, and later paths are
                // not tried.
                xmlExist = true;
                parse(file);
                return;
            }
        }
    }

    private void parse(File file) {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Every start tag with a name attribute counts, at any depth. Duplicate names collapse
            // in the set.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        shortcuts.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed file keeps whatever names were read before the error.
            Log.e(TAG, "parse " + file + " failed: " + e);
        }
    }

    public synchronized boolean isXmlExist() {
        return xmlExist;
    }

    public synchronized boolean hasSportMode() {
        return shortcuts.contains("sport_mode");
    }

    public synchronized boolean hasOneKeyDirect() {
        return shortcuts.contains("one_key_direct");
    }
}
