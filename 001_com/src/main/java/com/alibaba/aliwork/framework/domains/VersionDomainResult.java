/*
 * Specializes the shared base result type with a VersionDomain payload.
 */
package com.alibaba.aliwork.framework.domains;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class VersionDomainResult extends
		AliworkBaseDomainResult<VersionDomain> {

}
