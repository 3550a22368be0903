/*
 * Callback contract for any object that can be told to refresh.
 */
package com.pelrorel.hmusic.view;

public interface EveContactsRefreshable
{
    public abstract void refresh();
}
