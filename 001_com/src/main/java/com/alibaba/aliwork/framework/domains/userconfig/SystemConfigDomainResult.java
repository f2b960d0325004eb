/*
 * Ties the shared base result type to a SystemConfigDomain payload.
 */
package com.alibaba.aliwork.framework.domains.userconfig;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class SystemConfigDomainResult extends
		AliworkBaseDomainResult<SystemConfigDomain> {

}
