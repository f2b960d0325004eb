package com.alibaba.aliwork.framework.domains.aliway;

/**
 * Credit range of AliwayDetailDomain; no field of it is read.
 */
public class CreditRange {
}
