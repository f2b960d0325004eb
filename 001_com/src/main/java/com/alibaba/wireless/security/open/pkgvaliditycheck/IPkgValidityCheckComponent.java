/*
 * Declares one check over a variable list of file names, returning an int.
 */
package com.alibaba.wireless.security.open.pkgvaliditycheck;

import com.taobao.wireless.security.sdk.IComponent;

public interface IPkgValidityCheckComponent extends IComponent {
    int checkEnvAndFiles(String... files);
}
