/*
 * Binds the shared base result type to PublishPostDomain, adding nothing.
 */
package com.alibaba.aliwork.framework.domains.post;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class PublishPostResult extends AliworkBaseDomainResult<PublishPostDomain> {

}
