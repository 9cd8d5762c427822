/*
 * An empty final class that declares no members.
 */
package com.obrivex.gravida.entity.search;

public final class SearchExpertBeen {

}
