/*
 * Ties the shared base result type to a SearchUserDomain payload.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class SearchUserDomainResult extends
		AliworkBaseDomainResult<SearchUserDomain> {

}
