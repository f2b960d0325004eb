/*
 * Specializes the shared base result type with a BarcodeDomain payload.
 */
package com.alibaba.aliwork.framework.domains;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class BarcodeDomainResult extends
		AliworkBaseDomainResult<BarcodeDomain> {

}
