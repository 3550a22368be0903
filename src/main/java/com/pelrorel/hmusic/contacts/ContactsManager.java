/*
 * Keeps three in-memory contact lists and matches their entries by contact id: the app's own
 * contacts from storage, all phone contacts, and contacts from recent calls. Ringtone changes are
 * written through PlayerManager, and then the contact is re-read with EveContacts.findById. A null
 * re-read means the contact is gone, so it is dropped from every list, announced with a toast and
 * reported to listeners through onDeleted. Adding or removing one of the app's own contacts also
 * updates storage and fires onAdded or onRemoved. register and unregister attach the receiver that
 * resets ringtones of deleted songs.
 */
package com.pelrorel.hmusic.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 联系人管理, 单例
 */
public final class ContactsManager {

    /**
     * Built on the first getInstance call; that caller's Context is held for the life of the
     * instance, and later arguments are ignored.
     */
    private static ContactsManager instance;

    /**
     * Listeners are called in the order they were added; adding one twice makes it receive each
     * event twice.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * Reaches back into contacts and context, which is why those two fields are package-private.
     */
    private BroadcastReceiver deleteReceiver = new DeleteFileReceiver(this);
    Context context;
    /**
     * The app's own contacts; ensureContact re-sorts this list with EveContacts.order after each
     * insert.
     */
    ArrayList contacts;
    /**
     * Also the only place showNotFound looks up a display name.
     */
    private ArrayList phoneContacts;
    /**
     * Filled from EveContacts.listRecentCalls; getFilteredSimContacts copies it.
     */
    private ArrayList simContacts;

    private ContactsManager(Context context) {
        this.context = context;

        Log.i("Contacts", "Contacts init start.");
        contacts = AppCore.getInstance().getStorage().getRecent();
        phoneContacts = EveContacts.listContacts(context);
        simContacts = EveContacts.listRecentCalls(context);

        // The listener list is still empty during construction, so this call reaches no one.
        notifyChanged();

        Log.i("Contacts", "Contacts init complete.");
    }

    public static ContactsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsManager(context);
        }

        return instance;
    }

    /**
     * Removes only the first entry with a matching id and then breaks at once, because advancing
     * the iterator after list.remove would throw ConcurrentModificationException; an absent id
     * leaves the list unchanged.
     */
    private static void removeById(long contactId, ArrayList list) {
        Iterator iterator = list.iterator();
        EveContacts contact;
        do {
            if (!iterator.hasNext())
                break;
            contact = (EveContacts) iterator.next();
            if (contactId != contact.contactId)
                continue;
            list.remove(contact);
            break;
        } while (true);
    }

    /**
     * Copies the ringtone path, title and uri of a freshly read contact into the entry with the
     * same id in each list; a list without that id is left as it is.
     */
    private void updateContact(EveContacts src) {
        updateInList(src, contacts);
        updateInList(src, simContacts);
        updateInList(src, phoneContacts);
    }

    private static void updateInList(EveContacts src, ArrayList list) {
        Iterator iterator = list.iterator();
        EveContacts contact;
        do {
            if (!iterator.hasNext())
                break;
            contact = (EveContacts) iterator.next();
            if (contact.contactId != src.contactId)
                continue;
            contact.ringtonePath = src.ringtonePath;
            contact.ringtoneTitle = src.ringtoneTitle;
            contact.ringtoneUri = src.ringtoneUri;
            break;
        } while (true);
    }

    /**
     * Removes one match from dst for each entry of src, so n entries against m entries cost up to
     * n×m comparisons.
     */
    private static void removeAllById(ArrayList src, ArrayList dst) {
        for (EveContacts contact : (ArrayList<EveContacts>) src) {
            removeById(contact.contactId, dst);
        }

    }

    private void notifyDeleted(long id) {
        for (ContactsListener listener : (ArrayList<ContactsListener>) listeners) {
            listener.onDeleted(id);
        }
    }

    final void notifyChanged() {
        for (ContactsListener listener : (ArrayList<ContactsListener>) listeners) {
            listener.onChanged();
        }
    }

    private void removeFromAll(long id) {
        removeById(id, simContacts);
        removeById(id, phoneContacts);
        removeById(id, contacts);
    }

    /**
     * Builds the message from the name in phoneContacts, so a contact named X gives 联系人"X"不存在 and
     * an unknown id gives the generic text; it must run before the id is removed from
     * phoneContacts.
     */
    private void showNotFound(long id) {
        Iterator iterator = phoneContacts.iterator();
        EveContacts contact;
        do {
            if (!iterator.hasNext())
                break;
            contact = (EveContacts) iterator.next();
            if (contact.contactId != id)
                continue;
            MessageToast.makeText(context, "联系人\"" + contact.displayName + "\"不存在", Toast.LENGTH_SHORT).show();
            return;
        } while (true);
        MessageToast.makeText(context, "联系人不存在", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the live field itself, so any change a caller makes alters the manager's state.
     */
    public final ArrayList getContacts() {
        return contacts;
    }

    /**
     * Works on a copy, so the manager's lists stay unchanged; when the flag is false, entries
     * already among the app's contacts are dropped.
     */
    public final ArrayList getFilteredPhoneContacts(boolean needMyComacts) {
        ArrayList list = new ArrayList(phoneContacts);
        if (!needMyComacts) {
            removeAllById(contacts, list);
        }
        return list;
    }

    public final void deleteContact(long id, boolean showToast) {
        // The toast comes first because removing the id from phoneContacts would lose the name.
        if (showToast) {
            showNotFound(id);
        }

        removeById(id, simContacts);
        removeById(id, phoneContacts);
        removeById(id, contacts);
        notifyDeleted(id);
    }

    public final void addListener(ContactsListener contactsListener) {
        listeners.add(contactsListener);
    }

    public final void removeListener(ContactsListener contactsListener) {
        listeners.remove(contactsListener);
    }

    /**
     * Returns true at once if the id is already present; otherwise it stores the id before the
     * lookup, so storage keeps the id even when the lookup fails and false is returned.
     */
    public final boolean ensureContact(long id) {
        boolean found = false;
        Iterator iterator = contacts.iterator();
        do {
            if (!iterator.hasNext())
                break;
            EveContacts eveContacts = (EveContacts) iterator.next();
            if (eveContacts.contactId != id)
                continue;
            found = true;
            break;
        } while (true);

        if (found) return true;

        AppCore.getInstance().getStorage().addContact(id);
        EveContacts contact = EveContacts.findById(context, id);

        if (contact != null) {
            contacts.add(contact);
            Collections.sort(contacts, EveContacts.order);

            for (ContactsListener listener : (ArrayList<ContactsListener>) listeners) {
                listener.onAdded();
            }

            return true;
        }

        // The check above showed the id is absent from contacts, so only the other two lists need
        // clearing.
        showNotFound(id);
        removeById(id, simContacts);
        removeById(id, phoneContacts);
        notifyDeleted(id);

        return false;
    }

    /**
     * Writes the ringtone, then re-reads the contact so the lists take the stored values; it
     * returns false and purges the id when the contact no longer exists.
     */
    public final boolean setRingtoneById(long contactId, long ringId) {
        PlayerManager.setContactRingtone(context, ringId, contactId);
        EveContacts eveContacts = EveContacts.findById(context, contactId);
        boolean contact;

        if (eveContacts != null) {
            updateContact(eveContacts);
            notifyChanged();
            contact = true;
        } else {
            showNotFound(contactId);
            removeFromAll(contactId);
            notifyDeleted(contactId);
            contact = false;
        }

        return contact;
    }

    /**
     * Same flow as setRingtoneById, with the ringtone given as a Uri.
     */
    public final boolean setRingtoneUri(long contactId, Uri ringUri) {
        PlayerManager.setContactRingtone(context, ringUri, contactId);
        EveContacts eveContacts = EveContacts.findById(context, contactId);
        boolean contact;

        if (eveContacts != null) {
            updateContact(eveContacts);
            notifyChanged();
            contact = true;
        } else {
            showNotFound(contactId);
            removeFromAll(contactId);
            notifyDeleted(contactId);
            contact = false;
        }

        return contact;
    }

    public final ArrayList getFilteredSimContacts(boolean needMyContacts) {
        ArrayList list = new ArrayList(simContacts);
        if (!needMyContacts) {
            removeAllById(contacts, list);
        }
        return list;
    }

    public final void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelrorel.hmusic.deletefile");
        context.registerReceiver(deleteReceiver, intentFilter);
    }

    /**
     * Storage is updated even for an unknown id, but onRemoved fires only when an entry was
     * removed; the break after remove keeps the for-each iterator from being advanced over a
     * changed list.
     */
    public final void removeContact(long id) {
        AppCore.getInstance().getStorage().deleteContact(id);

        for (EveContacts contact : (ArrayList<EveContacts>) contacts) {
            if (contact.contactId != id)
                continue;

            contacts.remove(contact);

            for (ContactsListener listener : (ArrayList<ContactsListener>) listeners) {
                listener.onRemoved();
            }

            break;
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; catching it means an unpaired
     * call does not propagate.
     */
    public final void unregister() {
        try {
            context.unregisterReceiver(deleteReceiver);
        } catch (Exception ex) {
        }
    }
}
