package com.alibaba.phone.util;

import android.os.Build;

import java.util.Locale;

/**
 * Per-device audio quirks for the call screen.
 */
public class DeviceUtil {

    /**
     * Manufacturers whose earpiece stays silent for VoIP audio in MODE_IN_COMMUNICATION and need
     * MODE_IN_CALL instead. Compared in lower case.
     */
    private static final String[] IN_CALL_MODE_MANUFACTURERS = {"samsung", "xiaomi", "meizu"};

    /**
     * True when earpiece output on this device needs MODE_IN_CALL; false means
     * MODE_IN_COMMUNICATION is used. An unknown manufacturer gives false.
     */
    public static boolean useInCallMode() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        manufacturer = manufacturer.toLowerCase(Locale.US);
        for (String name : IN_CALL_MODE_MANUFACTURERS) {
            if (manufacturer.equals(name)) {
                return true;
            }
        }
        return false;
    }

}
