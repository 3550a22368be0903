/*
 * Binds contact entries to expandable list rows. getView inflates or recycles a row, fills its
 * ContactViewHolder and attaches three kinds of listener. ContactClickListener and
 * OptionClickListener forward clicks to the OnOptionClickListener, which they read only at click
 * time. OptionToggleListener opens or closes the row's option panel through the base class's
 * expanded position. The contact set with setPendingContact is drawn as an add entry instead of a
 * normal row, and it is read only when a row is bound.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.AppCore;

/**
 * Contacts Adapter
 * 
 */
public final class ContactsAdapter2 extends SectionListAdapter
{
    Activity activity = null;

    public boolean expanded = false;

    /**
     * One instance serves the change-ring and remove buttons of every row, because it reports the
     * expanded position rather than a position of its own.
     */
    private View.OnClickListener buttonClickListener = new OptionClickListener(this);
    OnOptionClickListener optionListener;

    /**
     * getView and ContactClickListener compare this by reference; null means that no row is drawn
     * as an add entry.
     */
    EveContacts pendingContact = null;

    public ContactsAdapter2(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final View getContentView(View v)
    {
        return v.findViewById(AppCore.viewIdOfContext("viewItem"));
    }

    /**
     * Sets the listener notified when an item or one of its option buttons is clicked.
     */
    public void setOptionListener(OnOptionClickListener l)
    {
        optionListener = l;
    }

    /**
     * Only rows bound afterwards see the change; nothing here asks the list to redraw.
     */
    public void setPendingContact(EveContacts contact)
    {
        pendingContact = contact;
    }

    @Override
    public final View getOptionView(View v)
    {
        return v.findViewById(AppCore.viewIdOfContext("viewOption"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EveContacts eveContacts = (EveContacts) getItem(position);
        ContactViewHolder holder = null;

        // A new row looks up every subview once and stores the holder as its tag; a recycled row
        // reads that tag back.
        if (convertView == null)
        {
            holder = new ContactViewHolder(this);
            LayoutInflater l = (LayoutInflater) activity.getLayoutInflater();
            convertView = l.inflate(AppCore.layoutIdOf("eve_contacts_entry"), null);

            holder.titleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("titleView"));
            holder.subTitleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("subTitleView"));
            holder.addTitleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("titleAdd"));
            holder.optionButton = (ImageButton) convertView.findViewById(AppCore.viewIdOfContext("btnOption"));
            holder.optionButton.setClickable(true);
            holder.optionButton.setFocusable(false);

            holder.changeRingView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnChangeRing"));
            holder.removeView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnRemove"));
            holder.contactImage = (ImageView) convertView.findViewById(AppCore.viewIdOfContext("contact_img"));

            convertView.setTag(holder);
        }
        else
        {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final ImageButton optionButton = holder.optionButton;
        final View contentView = convertView.findViewById(AppCore.viewIdOfContext("viewItem"));
        final View optionView = convertView.findViewById(AppCore.viewIdOfContext("viewOption"));

        // Listeners are attached on every bind, not only at inflation, because a recycled row may
        // now show a different position and contact.
        contentView.setOnClickListener(new ContactClickListener(this, eveContacts, position));
        holder.changeRingView.setOnClickListener(buttonClickListener);
        holder.removeView.setOnClickListener(buttonClickListener);

        holder.changeRingView.setClickable(true);
        holder.removeView.setClickable(true);

        // Only the row at the expanded position shows its option panel, and no row does while
        // actionMode is set. Every other row is reset to collapsed, which clears any state left on
        // a recycled view.
        if (getExpandedPosition() == position && !actionMode)
        {
            optionView.setVisibility(View.VISIBLE);
            holder.optionButton.setImageResource(AppCore.drawableIdOf("listup"));
            optionView.setFocusable(false);
        }
        else
        {
            optionView.setVisibility(View.GONE);
            holder.optionButton.setImageResource(AppCore.drawableIdOf("listdown"));
        }

        // the pending contact row shows the add entry
        if (pendingContact == eveContacts)
        {
            holder.addTitleView.setVisibility(View.VISIBLE);
            holder.addTitleView.setText(eveContacts.displayName);
            holder.titleView.setVisibility(View.GONE);
            holder.subTitleView.setVisibility(View.GONE);
            holder.optionButton.setVisibility(View.GONE);

            holder.contactImage.setImageResource(AppCore.drawableIdOf("add_n"));
        }
        else
        {
            // Every visibility is set again here so that a recycled view that last showed the
            // pending contact returns to a normal row.
            holder.addTitleView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.optionButton.setVisibility(View.VISIBLE);

            holder.contactImage.setImageResource(AppCore.drawableIdOf("contact_default"));
        }

        holder.optionButton.setOnClickListener(new OptionToggleListener(this, optionView, position, optionButton));

        // The title text is set even for the pending row, where titleView stays hidden.
        if (eveContacts.displayName != null)
        {
            holder.titleView.setText(eveContacts.displayName);
        }
        else
        {
            holder.titleView.setText("");
        }

        // A missing ringtone title hides the subtitle, even though the branch above made it
        // visible.
        if (eveContacts.ringtoneTitle != null)
        {
            holder.subTitleView.setText(eveContacts.ringtoneTitle);
        }
        else
        {
            holder.subTitleView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
