/*
 * Ties the shared base result type to a WeeklyCommentDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class WeeklyCommentDomainResult extends
		AliworkBaseDomainResult<WeeklyCommentDomain> {

}
