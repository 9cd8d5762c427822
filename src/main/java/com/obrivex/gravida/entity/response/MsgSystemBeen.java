/*
 * An empty final class with no fields or methods.
 */
package com.obrivex.gravida.entity.response;

public final class MsgSystemBeen {

}
