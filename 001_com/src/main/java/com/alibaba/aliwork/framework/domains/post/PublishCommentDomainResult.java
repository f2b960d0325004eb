/*
 * Binds the shared base result type to PublishCommentDomain, adding nothing.
 */
package com.alibaba.aliwork.framework.domains.post;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class PublishCommentDomainResult extends AliworkBaseDomainResult<PublishCommentDomain> {
    
}
