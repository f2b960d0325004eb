/*
 * Ties the shared base result type to a WeeklyDetailsDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class WeeklyDetailsDomainResult extends AliworkBaseDomainResult<WeeklyDetailsDomain> {
	
}
