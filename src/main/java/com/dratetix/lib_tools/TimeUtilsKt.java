/*
 * An empty final class with no fields or methods of its own.
 */
package com.dratetix.lib_tools;

public final class TimeUtilsKt {

}
