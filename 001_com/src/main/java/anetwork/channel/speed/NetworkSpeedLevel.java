/*
 * Two speed levels, Slow with value 1 and Fast with value 5, kept as ints in preferences.
 * fromValue maps a stored int back and falls back to Fast for any other value, such as 3.
 */
package anetwork.channel.speed;

public enum NetworkSpeedLevel {
    Slow("弱网络", 1),
    Fast("强网络", 5);

    private final String description;
    private final int value;

    private NetworkSpeedLevel(final String description, final int value) {
        this.description = description;
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static NetworkSpeedLevel fromValue(final int value) {
        for (final NetworkSpeedLevel common : values()) {
            if (value == common.getValue()) {
                return common;
            }
        }
        return NetworkSpeedLevel.Fast;
    }
}
