package com.obrivex.gravida;

public final class BuildConfig {
}
