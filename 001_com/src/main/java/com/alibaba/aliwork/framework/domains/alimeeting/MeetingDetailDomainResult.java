/*
 * Binds the shared base result type to a MeetingDetailDomain payload.
 */
package com.alibaba.aliwork.framework.domains.alimeeting;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class MeetingDetailDomainResult extends AliworkBaseDomainResult<MeetingDetailDomain> {
}
