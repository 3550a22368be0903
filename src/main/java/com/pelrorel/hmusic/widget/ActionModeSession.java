package com.pelrorel.hmusic.widget;

/**
 * Holds the group position and callback that subclasses set.
 */
public abstract class ActionModeSession
{
	protected int groupPosition;
	protected ItemSelectionListener callback;

	public final int getGroupPosition()
	{
		return groupPosition;
	}

	/** Shows or hides the session; a subclass with a view of its own overrides it. */
	public void setVisibility(int visibility)
	{
	}
}
