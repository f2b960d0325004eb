/*
 * Ties the shared base result type to a SearchGroupDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class SearchGroupDomainResult extends
		AliworkBaseDomainResult<SearchGroupDomain> {

}
