/*
 * Binds the shared base result type to a StartConferenceDomain payload, adding no members.
 */
package com.alibaba.aliwork.framework.domains.alimeeting;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class StartConferenceDomainResult extends AliworkBaseDomainResult<StartConferenceDomain> {
}
