package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * Fixes the payload type to PhoneServiceDomain so the type argument survives erasure.
 */
public class PhoneServiceDomainResult extends AliworkBaseDomainResult<PhoneServiceDomain>{
	
}
