package com.alibaba.wireless.security.open.umid;

/**
 * Told once the device token (umid) is ready.
 */
public interface IUMIDInitListener {
    /**
     * @param token the device token, empty when it could not be made
     * @param resultCode 200 on success
     */
    void onUMIDInitFinished(String token, int resultCode);
}
