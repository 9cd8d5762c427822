package com.dratetix.lib_calendarview;

public final class BuildConfig {
}
