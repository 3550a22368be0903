/*
 * Declares no methods; SectionListAdapter keeps one in its pendingLoad field.
 */
package com.pelrorel.hmusic.adapter;

public interface ListStateCallback {
}
