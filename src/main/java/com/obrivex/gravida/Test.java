/*
 * Holds only an empty nested Companion class; neither type declares any members.
 */
package com.obrivex.gravida;

public final class Test {

   public static final class Companion {
   }
}
