/*
 * Enum of four environments, each mapped to an int code from 0 to 3, returned by getValue.
 */
package mtopsdk.mtop.common;

/**
 * MTOP环境类型
 *
 */
public enum EnvironmentType {
    ONLINE(0),
    PREPARE(1),
    TEST(2),
    TEST_SANDBOX(3);

    private int value;

    private EnvironmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
