/*
 * Fixes the generic base result's type argument to TeamDomain; the body adds nothing.
 */
package com.alibaba.aliwork.framework.domains.event;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class TeamDomainResult extends AliworkBaseDomainResult<TeamDomain> {
   

}
