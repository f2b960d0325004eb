/*
 * Fixes the generic base result's type argument to MailDomain; the body is empty.
 */
package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class MailDomainResult extends AliworkBaseDomainResult<MailDomain>{

}
