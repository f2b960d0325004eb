package com.alibaba.aliwork.framework.domains.alimeeting;

/**
 * Content of StartConferenceDomainResult; no field of it is read.
 */
public class StartConferenceDomain {
}
