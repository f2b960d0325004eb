/*
 * Ties the shared base result type to a QrcaptureDomain payload.
 */
package com.alibaba.aliwork.framework.domains.qrcapture;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class QrcaptureDomainResult extends AliworkBaseDomainResult<QrcaptureDomain> {

}
