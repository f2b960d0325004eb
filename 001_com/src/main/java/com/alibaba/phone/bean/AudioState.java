/*
 * Mutable holder for a snapshot of audio settings: audio mode, ringer and vibrate settings,
 * speaker state and three stream volumes. toString prints every field except
 * vibrateSettingNotification.
 */
package com.alibaba.phone.bean;

public class AudioState {
    public int mode;
    public int ringMode;
    public int vibrateSetting;
    public int vibrateSettingNotification;
    public boolean isSpeakerOn;

    public int musicVolume;
    public int systemVolume;
    public int voiceVolume;

    @Override
    public String toString() {
        return "AudioState [mode=" + mode + ", ringMode=" + ringMode + ", vibrateSetting=" + vibrateSetting
                + ", isSpeakerOn=" + isSpeakerOn + ", musicVolume=" + musicVolume + ", systemVolume="
                + systemVolume + ", voiceVolume=" + voiceVolume + "]";
    }
}
