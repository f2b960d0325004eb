/*
 * Fixes the generic base result's type argument to a List of TreeElementDomain, so the payload is
 * a whole list.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.List;

public class TreeElementDomainResult extends AliworkBaseDomainResult<List<TreeElementDomain>>{

}
