package com.alibaba.aliwork.framework.domains.report;

/**
 * Content of WeeklyCommentDomainResult; no field of it is read.
 */
public class WeeklyCommentDomain {
}
