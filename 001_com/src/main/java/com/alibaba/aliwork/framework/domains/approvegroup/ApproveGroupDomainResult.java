/*
 * Binds the shared base result type to ApproveGroupDomain as its payload, adding no members of its
 * own.
 */
package com.alibaba.aliwork.framework.domains.approvegroup;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class ApproveGroupDomainResult extends AliworkBaseDomainResult<ApproveGroupDomain> {

}
