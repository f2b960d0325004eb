/*
 * Binds AliworkBaseDomainResult to UserProfileDomain as its payload type, adding nothing else.
 */
package com.alibaba.aliwork.framework.domains.phone;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class UserProfileDomainResult extends AliworkBaseDomainResult<UserProfileDomain> {

}
