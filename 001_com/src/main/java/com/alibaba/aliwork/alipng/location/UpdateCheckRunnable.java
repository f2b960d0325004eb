/*
 * Runs on the manager's worker thread. It compares the server's fingerprint version with the local
 * one and starts a download when the server's is greater. A decider, when set, can take over by
 * returning true: with local -1 and server 3, the download runs unless the decider claims it.
 */
package com.alibaba.aliwork.alipng.location;

import com.alibaba.aliwork.alipng.location.DataUpdater.BuildInfo;

class UpdateCheckRunnable implements Runnable {

    final BleLocationManager manager;

    UpdateCheckRunnable(BleLocationManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {

        BuildInfo buildInfo = manager.updater.fetchBuildInfo(BleLocationManager.fingerprintPath);
        int curVersion = manager.updater.getLocalVersion(BleLocationManager.fingerprintPath);
        if(null != buildInfo && buildInfo.version > curVersion){
            if (manager.decider != null) {
                if (!manager.decider.decide(buildInfo, manager)) {
                    manager.update(manager.context, buildInfo.dataLink, manager.new UpdateListener());
                }
            } else {
                manager.update(manager.context, buildInfo.dataLink, manager.new UpdateListener());
            }

        }
    }
}
