/*
 * An empty, non-final class that other types are free to extend.
 */
package com.obrivex.gravida.base.baseentity;

public class ParentBeen {
}
