package com.alibaba.aliwork.framework.domains.phone;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * Ajax请求返回内容类的java模型
 */
public class RecentCallDomainResult extends AliworkBaseDomainResult<RecentCallDomain> {

}
