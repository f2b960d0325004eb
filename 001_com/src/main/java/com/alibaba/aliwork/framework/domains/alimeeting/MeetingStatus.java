package com.alibaba.aliwork.framework.domains.alimeeting;

/**
 * One entry of MeetingStatusDomain; no field of it is read.
 */
public class MeetingStatus {
}
