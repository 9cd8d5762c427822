package com.obrivex.gravida.extends_;

/**
 * Declares no members, so there is nothing to call here.
 */
public final class StringExtendsKt {

}
