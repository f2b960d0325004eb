/*
 * Fixes the generic base result's type argument to LoginDomain; the body is empty.
 */
package com.alibaba.aliwork.framework.domains.login;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class LoginDomainResult extends AliworkBaseDomainResult<LoginDomain>{
    
}
