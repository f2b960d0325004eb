/*
 * Fixes the generic base result's type argument to EventDomain; the body adds nothing.
 */
package com.alibaba.aliwork.framework.domains.event;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class EventDomainResult extends AliworkBaseDomainResult<EventDomain> {

	
}
