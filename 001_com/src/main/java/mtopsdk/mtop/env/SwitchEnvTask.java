package mtopsdk.mtop.env;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.common.EnvironmentType;

/**
 * Switches the environment on the pool: the new mode is set, then the signer is set up again for
 * it under initLock, so a switch never runs in the middle of the core init.
 */
final class SwitchEnvTask implements Runnable {

    final EnvironmentType mode;

    SwitchEnvTask(EnvironmentType mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        SdkLog.debug("mtopsdk.MtopSDK", "[switchEnvMode]MtopSDK switchEnvMode start");
        synchronized (MtopInitializer.initLock) {
            MtopInitializer.mtopConfig.setEnvMode(mode);
            MtopInitializer.switchEnvCore(mode);
        }
        SdkLog.debug("mtopsdk.MtopSDK", "[switchEnvMode]MtopSDK switchEnvMode end");
    }
}
