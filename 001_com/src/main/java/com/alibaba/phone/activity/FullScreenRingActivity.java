/*
 * Plays call prompt sounds through CallHelper for full-screen call screens, keeping the ring and
 * ringback players in fields and releasing the earlier player before each new one starts.
 */
package com.alibaba.phone.activity;

import android.media.MediaPlayer;

import com.alibaba.phone.util.CallHelper;

public class FullScreenRingActivity extends FullscreenActivity {
    
    protected MediaPlayer ringPlayer;
    protected MediaPlayer ringbackPlayer;

    protected void startRing() {
        CallHelper.releasePlayer(ringPlayer);
        ringPlayer = CallHelper.playPromptSound(this, 1, true, 2000);
    }
    
    protected void startRingback() {
        // Ringing is released as well, so starting ringback also ends any ring sound.
        CallHelper.releasePlayer(ringPlayer);
        CallHelper.releasePlayer(ringbackPlayer);
        ringbackPlayer = CallHelper.playPromptSound(this, 3, false, 2000);
    }
    
    protected void stopRing() {
        CallHelper.releasePlayer(ringPlayer);
    }
    
}
