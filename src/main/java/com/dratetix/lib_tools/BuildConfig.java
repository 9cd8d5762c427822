package com.dratetix.lib_tools;

public final class BuildConfig {
}
