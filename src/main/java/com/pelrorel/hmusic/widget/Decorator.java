/*
 * Marker interface that declares no methods.
 */
package com.pelrorel.hmusic.widget;

public interface Decorator {

}
