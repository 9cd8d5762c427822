/*
 * Declares no members; its static block only builds one instance and discards it.
 */
package com.dratetix.lib_tools;

public final class EncryptUtils {
   static {
      new EncryptUtils();
   }

}
