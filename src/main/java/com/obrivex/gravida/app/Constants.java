/*
 * Provides one shared INSTANCE and declares no other fields or methods.
 */
package com.obrivex.gravida.app;

public final class Constants {
   public static final Constants INSTANCE = new Constants();
}
