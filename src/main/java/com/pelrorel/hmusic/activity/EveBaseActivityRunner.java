package com.pelrorel.hmusic.activity;

/**
 * Clears the pending double-back exit of the given activity when its timeout runs out.
 */
final class EveBaseActivityRunner implements Runnable {
final EveBaseActivity activity;

EveBaseActivityRunner(EveBaseActivity activity)
{
	this.activity = activity;
}

public final void run()
{
	EveBaseActivity.clearExitPending(activity);
}
}
