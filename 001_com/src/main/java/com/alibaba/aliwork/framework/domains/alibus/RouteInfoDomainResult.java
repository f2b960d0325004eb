package com.alibaba.aliwork.framework.domains.alibus;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.List;

/**
 * The payload is a list of RouteInfoDomain entries.
 */
public class RouteInfoDomainResult extends
		AliworkBaseDomainResult<List<RouteInfoDomain>> {

}
