/*
 * Holds one shared instance in INSTANCE and declares no other members.
 */
package com.dratetix.lib_tools;

public final class DensityUtil {
   public static final DensityUtil INSTANCE = new DensityUtil();

}
