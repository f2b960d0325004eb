/*
 * Ties the shared base result type to a WeeklyMainPostDetailsDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class WeeklyMainPostDetailsDomainResult extends
		AliworkBaseDomainResult<WeeklyMainPostDetailsDomain> {

}
