package tinysdk.base.util.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Tiny SDK's asset copier: copies an asset to destDir/fileName, trying up to
 * retries times; true when the copy is complete.
 */
public class AssetExtractor {

    public static boolean extract(Context context, String assetPath, String destDir, String fileName, int retries) {
        File out = new File(destDir, fileName);
        for (int i = 0; i < Math.max(1, retries); i++) {
            out.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(assetPath);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
                return true;
            } catch (IOException e) {
                out.delete();
            }
        }
        return false;
    }
}
