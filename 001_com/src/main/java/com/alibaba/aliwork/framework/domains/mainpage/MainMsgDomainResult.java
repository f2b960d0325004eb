/*
 * Fixes the generic base result's type argument to the concrete ArrayList of MainMessageItemDomain
 * rather than the List interface.
 */
package com.alibaba.aliwork.framework.domains.mainpage;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

import java.util.ArrayList;

public class MainMsgDomainResult extends AliworkBaseDomainResult<ArrayList<MainMessageItemDomain>>{
    
}
