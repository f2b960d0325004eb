/*
 * Fixes the generic base result's type argument to HotLineDomain; no members are added.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class HotLineDomainResult extends AliworkBaseDomainResult<HotLineDomain>{
	
}
