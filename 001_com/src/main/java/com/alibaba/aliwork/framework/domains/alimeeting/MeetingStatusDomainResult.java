package com.alibaba.aliwork.framework.domains.alimeeting;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * 会议状态返回结构
 *
 */
public class MeetingStatusDomainResult extends AliworkBaseDomainResult<MeetingStatusDomain> {
}
