package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

/**
 * Binds the payload to PersonTeamDomain, kept at runtime in the superclass.
 */
public class PersonTeamDomainResult extends AliworkBaseDomainResult<PersonTeamDomain>{

}
