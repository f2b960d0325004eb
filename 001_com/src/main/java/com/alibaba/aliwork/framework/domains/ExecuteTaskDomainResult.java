/*
 * Specializes the shared base result type with a BooleanResult payload from the approvetaskdetail
 * package.
 */
package com.alibaba.aliwork.framework.domains;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.BooleanResult;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class ExecuteTaskDomainResult extends
		AliworkBaseDomainResult<BooleanResult> {

}
