/*
 * Callback that receives the ring chosen with a row's button.
 */
package com.pelrorel.hmusic.adapter;

import com.pelrorel.hmusic.media.RingWrapper;

public abstract interface RingtoneSelectListener
{
  public abstract void onRingSelected(RingWrapper paramRing);
}
