/*
 * Contains only an empty nested Companion class with no members of its own.
 */
package com.obrivex.gravida.app;

public final class DialogManager {

   public static final class Companion {
   }
}
