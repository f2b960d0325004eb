/*
 * Specializes the shared base result type with a RefreshWorkTokenDomain payload.
 */
package com.alibaba.aliwork.framework.domains;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class RefreshWorkTokenDomainResult extends
		AliworkBaseDomainResult<RefreshWorkTokenDomain> {

}
