/*
 * Focus-change listener that ignores every change; AudioHelper registers it when it takes focus.
 */
package com.alibaba.phone.util;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusState) {
    }
}
