package com.alibaba.wireless.security.open.umid;

/**
 * Told once the device token (umid) started by initUMID is ready.
 */
public interface IUMIDInitListenerEx {
    /**
     * @param token the device token, empty when it could not be made
     * @param resultCode 200 on success
     */
    void onUMIDInitFinishedEx(String token, int resultCode);
}
