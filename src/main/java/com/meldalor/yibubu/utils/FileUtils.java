package com.meldalor.yibubu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: Uri to path, unzipping and reading text files.
 */
public class FileUtils {

    /**
     * Filesystem path of a file or content Uri. A content Uri without a file behind it is copied
     * into the cache directory and that copy's path is returned; null only when nothing can be read.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // No scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // The DATA path is used only if the file really exists there, since the column
                    // can be empty or stale.
                    if (index > -1 && cursor.getString(index) != null && new File(cursor.getString(index)).exists()) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // fall through to the copy
            }
            // Named from the Uri, so the same Uri reuses one cache file rather than filling the
            // cache.
            File copy = new File(context.getCacheDir(), "uri_" + MD5.getMessageDigest(uri.toString().getBytes()));
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    copy(in, copy);
                    return copy.getAbsolutePath();
                }
            } catch (IOException | SecurityException e) {
                // No readable stream gives null, as the method promises.
                return null;
            }
        }
        return null;
    }

    /**
     * Extracts zipPath into destDir, creating it. Entries that would land outside destDir are
     * skipped. Errors leave whatever was extracted so far.
     */
    public static void Unzip(String zipPath, File destDir) {
        destDir.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps "/data/doc" from matching a sibling such as
            // "/data/doc2".
            String root = destDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // Entries like "../x" resolve outside destDir and are skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Archives may list files without their directory entries, so parents are made
                    // here.
                    out.getParentFile().mkdirs();
                    // ZipInputStream returns -1 at the end of the current entry, so this copies
                    // one entry only; copy must not close zin.
                    copy(zin, out);
                }
            }
        } catch (IOException e) {
            // Failures are only logged; callers get no signal and see a partial tree.
            e.printStackTrace();
        }
    }

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole file is held in memory, so this suits small files such as doc.json.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Closes only the output file; the caller owns and closes the input.
     */
    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
