/*
 * Names four player states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev677622.app864219;

public final class MediaPlayerHolder
{
	enum PlayerState
	{
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
