/*
 * Binds the shared base result type to an ApprovalMappingDomain payload, adding nothing.
 */
package com.alibaba.aliwork.framework.domains.approvalmapping;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class ApprovalMappingDomainResult extends
		AliworkBaseDomainResult<ApprovalMappingDomain> {

}
