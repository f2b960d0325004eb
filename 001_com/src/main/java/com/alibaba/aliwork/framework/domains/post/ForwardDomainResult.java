package com.alibaba.aliwork.framework.domains.post;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * Ajax请求返回内容的java模型
 */
public class ForwardDomainResult extends AliworkBaseDomainResult<ForwardDomain> {

}
