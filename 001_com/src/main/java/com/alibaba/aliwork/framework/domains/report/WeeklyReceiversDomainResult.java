/*
 * Ties the shared base result type to a WeeklyReceiversDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class WeeklyReceiversDomainResult extends
		AliworkBaseDomainResult<WeeklyReceiversDomain> {

}
