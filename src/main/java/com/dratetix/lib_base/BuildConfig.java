package com.dratetix.lib_base;

public final class BuildConfig {
}
