/*
 * Runs a caller's action at the point that the subclass's getState picks among the ActionTiming
 * constants: before showing, after showing, on close, or on close or failure. show stores the
 * Runnable, and runPendingAction runs it at most once and then clears it. Each path calls
 * AdLoader.onInterstitialClosed. Static fields hold shared audio state: a receiver that, while
 * capturePaused is true, keeps the paused AudioItem from a player state broadcast.
 */
package com.mivorio.dev677622.app864219;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
	static boolean capturePaused;
	static AudioServiceReceiver audioReceiver;
	static AudioItem pendingAudioItem;
	static Context appContext;
	static LocalBroadcastManager localBroadcastManager;
	
	private Runnable pendingAction;

	boolean ready = true;
	
	protected abstract void load();
	protected abstract boolean isLoaded();
	protected abstract int getState();
	protected abstract boolean showIfReady();
	protected abstract boolean isAvailable();
	protected abstract boolean showInActivity(Activity activity);
	
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String stateName = intent.getStringExtra("");
				
		    	MediaPlayerHolder.PlayerState newState = MediaPlayerHolder.PlayerState.valueOf(stateName);
		    	switch (newState) {
		    	case Preparing: break;
		    	case Playing: break;
		    	case Paused: {
		    		// Only the first Paused broadcast after capturePaused is set is captured,
		    		// because the flag is cleared here.
		    		if (InterstitialHelperBase.capturePaused) {
		        		AudioItem audioItem = intent.getParcelableExtra("");
		        		InterstitialHelperBase.pendingAudioItem = audioItem;
		        		InterstitialHelperBase.capturePaused = false;		    			
		    		}
		    		break;
		    	}
		    	case Stopped: break;
		    	default: break;
		    	}
			}
		}
	}
	
	static void unregisterAudioReceiver() {
		if (audioReceiver != null) {
			try {
				// An IllegalArgumentException from an unregistered receiver is logged, and
				// audioReceiver is nulled either way.
				localBroadcastManager.unregisterReceiver(audioReceiver);
			} catch (IllegalArgumentException iae) {
				Log.e(InterstitialHelperBase.class.getSimpleName(),
						"IllegalArgumentException calling unRegisterReceiver: "
								+ iae.getMessage());
				iae.printStackTrace();
			}

			audioReceiver = null;
		}
	}
	
	public final boolean show(Runnable success) {
		pendingAction = success;
		
		// With BEFORE_SHOW, the action runs before showing. It runs again afterwards only if the
		// ad is unavailable or the state is AFTER_SHOW, and by then it has been cleared, so it
		// runs once. AdLoader may be notified twice.
		int state = getState();
		if (state == ActionTiming.BEFORE_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialClosed();
		}
		
		boolean available = showIfReady();

		state = getState();
		if (!available || state == ActionTiming.AFTER_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialClosed();
		}

		return available;
	}
	
	protected void onDismissed() {}

	protected final void onInterstitialClosed() {
		int state = getState();
		// Both close states run the action. AdLoader is notified in every case.
		if (state == ActionTiming.ON_CLOSE || state == ActionTiming.ON_CLOSE_OR_FAILURE) {
			runPendingAction();
		}
		AdLoader.onInterstitialClosed();
	}
	
	protected final void onInterstitialFailed() {
		int state = getState();
		// Under ON_CLOSE, a failure leaves the action pending until the next show replaces it.
		if (state == ActionTiming.ON_CLOSE_OR_FAILURE) {
			runPendingAction();
		}
		AdLoader.onInterstitialClosed();
	}

	private void runPendingAction() {
    	if (pendingAction != null) {
    		pendingAction.run();
    		pendingAction = null;
    	}
	}
}
