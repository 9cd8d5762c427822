package com.dratetix.lib_base;

/**
 * Declares no members, so there is nothing here to call.
 */
public final class ContextExtendsKt {
}
