/*
 * Callbacks that ContactsManager fires when its contact lists gain, lose or change entries.
 */
package com.pelrorel.hmusic.contacts;

public interface ContactsListener {

    void onAdded();

    void onDeleted(long id);

    void onRemoved();

    void onChanged();
}
