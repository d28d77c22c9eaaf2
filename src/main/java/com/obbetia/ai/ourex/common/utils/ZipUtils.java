/*
 * Both methods copy bytes through an 8 KB buffer, one entry at a time. zipFiles keeps only bare
 * file names, so folder structure is lost. unzipFile checks every entry's resolved path against
 * destDir before it creates anything for that entry.
 */
package com.obbetia.ai.ourex.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip and unpacks one.
 */
public class ZipUtils {

    /**
     * Puts each plain file at the top of the zip; returns false when writing fails.
     */
    public static boolean zipFiles(File[] files, String zipFilePath) throws IOException {
        // A null array returns false before any zip file is created.
        if (files == null) {
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Null elements, directories and missing paths are skipped. If every element is
                // skipped, the result is still true, with an empty zip.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // A second file with the same name makes putNextEntry throw ZipException, an
                // IOException, so the method returns false.
                zos.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                }
                zos.closeEntry();
            }
            // The stream closes after this value is fixed. If closing throws while it writes the
            // zip's central directory, the catch below still turns the result into false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unpacks every entry under destDir and returns the files written.
     */
    public static List<File> unzipFile(File zipFile, File destDir) throws IOException {
        List<File> files = new ArrayList<>();
        // The trailing separator stops a sibling such as /data/out2 from passing the prefix test
        // meant for /data/out.
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                File out = new File(destDir, entry.getName());
                // An entry named "../x" under /data/out resolves to /data/x and fails this test.
                // The throw ends the whole unzip, and files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                // Directory entries only create folders and are not added to the returned list.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can arrive without its directory entry, so its parent folders are
                // created here.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                // Only written files are returned, in the zip's entry order.
                files.add(out);
            }
        }
        return files;
    }
}
