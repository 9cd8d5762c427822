/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratetix.lib_calendarview.utils;

public final class TimeUtilsKt {
}
