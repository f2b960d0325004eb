/*
 * Ties the shared base result type to a WeeklyWorkReportsDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class WeeklyWorkReportsDomainResult extends
		AliworkBaseDomainResult<WeeklyWorkReportsDomain> {

}
