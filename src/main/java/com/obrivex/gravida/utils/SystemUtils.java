/*
 * Declares no members; its static initializer creates and discards one instance.
 */
package com.obrivex.gravida.utils;

public final class SystemUtils {
    static {
        new SystemUtils();
    }
}
