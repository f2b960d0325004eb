package anetwork.channel.speed;

import anetwork.channel.listener.NetworkStatusListener;
import anetwork.channel.status.NetworkStatusHelper;

class SpeedMeterCallback implements NetworkStatusListener {
    final NetworkSpeedMeter owner;

    SpeedMeterCallback(NetworkSpeedMeter meter) {
        this.owner = meter;
    }

    /**
     * The model is updated on every change, but reset and restart happen only when
     * XState.isAppBackground() is false, and they go through the singleton.
     */
    @Override
    public void onNetworkChanged(NetworkStatusHelper.NetType networkType) {
        NetworkSpeedMeter meter = NetworkSpeedMeter.getInstance();
        if (this.owner.speedModel != null) {
            this.owner.speedModel.setNetworkStatus(networkType);
        }
        if (!mtopsdk.xstate.XState.isAppBackground() && meter != null) {
            meter.resetMeter();
            meter.startNetworkMeter();
        }
    }
}
