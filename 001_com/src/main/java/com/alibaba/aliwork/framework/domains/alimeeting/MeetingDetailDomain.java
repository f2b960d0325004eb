package com.alibaba.aliwork.framework.domains.alimeeting;

/**
 * Content of MeetingDetailDomainResult; no field of it is read.
 */
public class MeetingDetailDomain {
}
