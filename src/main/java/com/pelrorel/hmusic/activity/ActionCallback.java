/*
 * No-argument hook run when the user accepts an action.
 */
package com.pelrorel.hmusic.activity;

public abstract interface ActionCallback {
    void onAction();
}
