/*
 * Fixes the generic base result's type argument to WorkMessagesDomain; the body is empty.
 */
package com.alibaba.aliwork.framework.domains.msgnotify;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class WorkMessagesDomainResult extends AliworkBaseDomainResult<WorkMessagesDomain> {
	
}
