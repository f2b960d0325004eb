/*
 * Fixes the generic base result's type argument to ApproveTaskDomain; the body adds nothing.
 */
package com.alibaba.aliwork.framework.domains.approvetasks;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class ApproveTaskDomainResult extends AliworkBaseDomainResult<ApproveTaskDomain>{

}
