/*
 * Holds one contacts row's subviews, looked up once when the row is inflated and kept as the row's
 * tag so that recycled rows skip the repeated lookups.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder
{

    TextView titleView;
    TextView subTitleView;
    TextView addTitleView;
    ImageButton optionButton;

    ImageView contactImage;

    TextView changeRingView;
    TextView removeView;

    final ContactsAdapter2 owner;

    public ContactViewHolder(ContactsAdapter2 contactsadapter2)
    {
        owner = contactsadapter2;
    }
}
