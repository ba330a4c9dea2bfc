/*
 * Builds the upgrade, image cache, text and database paths under the external storage root when
 * the class loads, and offers a mount check and directory creation.
 */
package com.pelrito.mzdx.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /**
     * For a root of /storage/emulated/0 this gives /storage/emulated/0/z5link/kzkt/upgrade; only
     * txtPath ends with a separator.
     */
    public static final String upgradePath = getStorageRootDir()
            + File.separator + "z5link" + File.separator + "kzkt/upgrade";
    public static final String imageCachePath = getStorageRootDir()
            + File.separator + "z5link" + File.separator + "kzkt/image";

    public static final String txtPath = getStorageRootDir()
            + File.separator + "z5link" + File.separator + "kzkt/txt/";

    public static final String dbPath = getStorageRootDir()
            + File.separator + "z5link" + File.separator + "kzkt/db";

    public static boolean sdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static String getStorageRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean createDir(String dir) {
        File file = new File(dir);
        // Returns true when anything already exists at the path, even a plain file; otherwise it
        // returns what mkdirs returns, which also creates missing parents.
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }
}
