package com.alibaba.aliwork.framework.domains;

/**
 * Content of BarcodeDomainResult; no field of it is read.
 */
public class BarcodeDomain {
}
