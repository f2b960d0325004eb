/*
 * Specializes the base result so its payload is a list of HotSearchDomain entries rather than a
 * single object.
 */
package com.alibaba.aliwork.framework.domains.search;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.List;

public class HotSearchDomainResult extends
		AliworkBaseDomainResult<List<HotSearchDomain>> {

}
