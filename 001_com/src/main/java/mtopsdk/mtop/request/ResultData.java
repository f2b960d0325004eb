/*
 * Wrapper subclass whose getData returns the held DeviceIdResult, handed back to callers as
 * Object.
 */
package mtopsdk.mtop.request;

import mtopsdk.mtop.common.MtopDataWrapper;

public class ResultData extends MtopDataWrapper {
    private DeviceIdResult deviceIdResult;

    public ResultData() {
    }

    @Override
    public Object getData() {
        return this.getDeviceIdResult();
    }

    public DeviceIdResult getDeviceIdResult() {
        return this.deviceIdResult;
    }

}
