package com.alibaba.aliwork.framework.domains.phone;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * Ajax请求返回内容的java模型
 */
public class CurrentUserInfoDomainResult extends AliworkBaseDomainResult<CurrentUserInfoDomain> {

}
