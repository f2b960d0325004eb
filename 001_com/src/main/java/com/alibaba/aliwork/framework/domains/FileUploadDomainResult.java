/*
 * Specializes the shared base result type with a FileUploadDomain payload.
 */
package com.alibaba.aliwork.framework.domains;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;

public class FileUploadDomainResult extends
		AliworkBaseDomainResult<FileUploadDomain> {

}
