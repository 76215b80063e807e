package com.zalnovan.oa.utils;

import java.io.File;

/**
 * Null-tolerant file checks: a null path gives false instead of an exception.
 */
public class FileUtils {
    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
