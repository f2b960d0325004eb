/*
 * Model exposing a device id through a getter only; the field starts as null.
 */
package mtopsdk.mtop.request;

import mtopsdk.mtop.common.MtopModel;

public class DeviceIdResult implements MtopModel {
    private String deviceId = null;

    public DeviceIdResult() {
    }

    public String getDeviceId() {
        return this.deviceId;
    }

}
