package com.mivorio.dev677622.app864219;

import static com.mivorio.dev677622.app864219.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void menuArmsTheAudioCaptureThatStoresOnePauseUntilTheInterstitialCloses() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        idle();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The action "" matches the IntentFilter("") that AdLoader.prepare registers.
        // sendBroadcastSync delivers it before returning.
        Intent paused = new Intent("").putExtra("", "Paused");

        manager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.capturePaused);
        // Only this object's identity matters: assertSame then shows that the second pause did not
        // replace it.
        AudioItem stored = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.pendingAudioItem = stored;
        manager.sendBroadcastSync(paused);
        assertSame(stored, InterstitialHelperBase.pendingAudioItem);

        // The screen change runs through the interstitial, whose close ends the capture.
        ((RecyclerView) menu.findViewById(R.id.recycler)).getChildAt(0).performClick();
        assertEquals(Gallery176513.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(InterstitialHelperBase.audioReceiver);
        InterstitialHelperBase.capturePaused = true;
        manager.sendBroadcastSync(paused);
        // With no receiver registered, the broadcast reaches nobody, so the flag that was just set
        // stays true.
        assertTrue(InterstitialHelperBase.capturePaused);
    }
}
