package com.alibaba.aliwork.framework.domains.appcenter;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.List;

/**
 * AppItem 结果域
 */
public class AppItemDomainResult extends AliworkBaseDomainResult<List<AppItemDomain>> {
}
