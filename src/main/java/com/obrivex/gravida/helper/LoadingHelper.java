/*
 * An empty final class with no fields or methods declared.
 */
package com.obrivex.gravida.helper;

public final class LoadingHelper {

}
