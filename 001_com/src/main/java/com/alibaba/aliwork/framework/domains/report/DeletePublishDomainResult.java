/*
 * Specializes the shared base result so its payload is an Integer.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class DeletePublishDomainResult extends AliworkBaseDomainResult<Integer> {

}
