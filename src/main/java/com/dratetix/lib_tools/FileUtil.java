/*
 * Exposes one shared instance through INSTANCE and declares nothing else.
 */
package com.dratetix.lib_tools;

public final class FileUtil {
   public static final FileUtil INSTANCE = new FileUtil();
}
