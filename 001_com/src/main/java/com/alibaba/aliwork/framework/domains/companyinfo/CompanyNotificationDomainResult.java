/*
 * Fixes the generic base result's type argument to CompanyNotificationDomain, with no added
 * members.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class CompanyNotificationDomainResult extends AliworkBaseDomainResult<CompanyNotificationDomain>{
    
}
