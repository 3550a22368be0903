package com.pelrorel.hmusic.activity;

/**
 * Posts EveBaseActivity.access$000 for the given activity as a Runnable.
 */
final class EveBaseActivityRunner implements Runnable {
final EveBaseActivity activity;

EveBaseActivityRunner(EveBaseActivity activity)
{
	this.activity = activity;
}

public final void run()
{
	EveBaseActivity.access$000(activity);
}
}
