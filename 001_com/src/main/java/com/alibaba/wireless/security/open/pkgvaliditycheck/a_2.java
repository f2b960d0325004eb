/*
 * Implements the file check by building its delegate from the ContextWrapper at construction, then
 * forwarding the varargs array on each call and returning the delegate's int unchanged.
 */
package com.alibaba.wireless.security.open.pkgvaliditycheck;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.IComponent;
import com.taobao.wireless.security.adapter.g.b;

public final class a_2 implements IComponent, IPkgValidityCheckComponent {
    private com.taobao.wireless.security.adapter.g.a_2 a;

    public a_2(ContextWrapper contextWrapper) {
        this.a = new b(contextWrapper);
    }

    @Override // com.alibaba.wireless.security.open.pkgvaliditycheck.IPkgValidityCheckComponent
    public final int checkEnvAndFiles(String... files) {
        return this.a.a(files);
    }
}
