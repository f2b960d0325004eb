/*
 * Binds the shared base result type to GetApproveTaskDetailDomain as its payload, with no members
 * of its own.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class GetApproveTaskDetailDomainResult extends AliworkBaseDomainResult<GetApproveTaskDetailDomain> {

}
