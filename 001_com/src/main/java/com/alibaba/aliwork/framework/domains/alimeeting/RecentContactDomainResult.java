package com.alibaba.aliwork.framework.domains.alimeeting;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * 最近通话返回结构
 *
 */
public class RecentContactDomainResult extends AliworkBaseDomainResult<RecentContactDomain> {
}
