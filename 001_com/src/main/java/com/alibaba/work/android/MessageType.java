/*
 * Maps the integer type field of push messages to enum constants, with DEFAULT for every code the
 * switch does not list.
 */
package com.alibaba.work.android;

public enum MessageType {
    SHARE(1),
    TASK(2),
    FRIEND(3),
    GROUP(4),
    POSTOFFICE(5),
    TES(7),
    ACL(8),
    PHONE(9),
    DEFAULT(1000);

    // The numeric code is not kept; fromValue maps codes to constants.
    MessageType(int type) {
    }

    /**
     * The switch, not the constructor argument, decides the result. For example, 7 gives TES,
     * while 6, 0 or 1000 all give DEFAULT.
     */
    public static MessageType fromValue(int type) {
        MessageType messageType = DEFAULT;
        switch (type) {
            case 1:
                return SHARE;
            case 2:
                return TASK;
            case 3:
                return FRIEND;
            case 4:
                return GROUP;
            case 5:
                return POSTOFFICE;
            case 6:
            default:
                return messageType;
            case 7:
                return TES;
            case 8:
                return ACL;
            case 9:
                return PHONE;
        }
    }
}
