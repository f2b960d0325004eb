/*
 * Specializes the shared base result type with a plain Boolean payload.
 */
package com.alibaba.aliwork.framework.domains;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class DeleteCommentDomainResult extends
		AliworkBaseDomainResult<Boolean> {

}
