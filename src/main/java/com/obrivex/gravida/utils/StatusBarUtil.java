/*
 * Exposes one shared instance through INSTANCE and declares nothing else.
 */
package com.obrivex.gravida.utils;

public final class StatusBarUtil {
    public static final StatusBarUtil INSTANCE = new StatusBarUtil();
}
