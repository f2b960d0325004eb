/*
 * Fixes the generic base result's type argument to a List, so the payload is a list of
 * PersonTagEntity records.
 */
package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.List;

public class PersonTagDomainResult extends AliworkBaseDomainResult<List<PersonTagEntity>>{

}
