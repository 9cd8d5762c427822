package com.dratetix.lib_version;

public final class BuildConfig {
}
