/*
 * Ties the shared base result type to a ShareDomain payload.
 */
package com.alibaba.aliwork.framework.domains.sharefriend;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class ShareDomainResult extends AliworkBaseDomainResult<ShareDomain> {
}
