/*
 * Two static helpers for the angel's animation packages, sharing no state. One walks a file tree
 * and makes every entry readable by everyone. The other unpacks a zip entry by entry, checks that
 * each target path stays inside the output folder, and streams each file through a private copy
 * loop.
 */
package com.obbetia.angel.virtualangel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the downloaded animation packages.
 */
public class FileUtils {

    /**
     * Makes a file, or a folder and everything under it, readable by all.
     */
    public static void changeModeFile(String path) {
        File file = new File(path);
        // Passing false for ownerOnly grants read access to everyone. The boolean result is
        // ignored.
        file.setReadable(true, false);
        // For a plain file listFiles gives null, which ends the recursion.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                changeModeFile(f.getPath());
            }
        }
    }

    /**
     * Unpacks a zip into a folder. An entry that would land outside the folder is refused.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        // The trailing separator stops a sibling folder such as "out2" from passing the prefix
        // check against "out".
        String base = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                // Canonical paths resolve "..", so an entry named "../x" resolves outside the
                // folder and aborts the whole unpack.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may list a file before its folder
                // entry, or without one.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // The copy stops at the end of the current entry, because ZipInputStream
                    // reports -1 there, not at the end of the zip.
                    copy(in, os);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
