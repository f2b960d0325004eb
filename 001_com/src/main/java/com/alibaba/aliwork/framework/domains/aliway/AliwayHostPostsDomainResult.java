package com.alibaba.aliwork.framework.domains.aliway;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.List;

/**
 * 热门贴子返回结果类
 *
 */
public class AliwayHostPostsDomainResult extends AliworkBaseDomainResult<List<AliwayHostPostsDomain>>{

}
