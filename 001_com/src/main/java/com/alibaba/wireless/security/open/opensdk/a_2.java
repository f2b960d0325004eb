/*
 * Implements open-ID analysis by passing all five arguments unchanged to a delegate created once
 * per instance and returning its Long result as is.
 */
package com.alibaba.wireless.security.open.opensdk;

import com.alibaba.wireless.security.open.IComponent;
import com.taobao.wireless.security.adapter.f.b;

public final class a_2 implements IComponent, IOpenSDKComponent {
    private com.taobao.wireless.security.adapter.f.a_2 a = new b();

    @Override // com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent
    public final Long analyzeOpenId(String openId, String appKey, String token, byte[] bizType, String extra) {
        return this.a.a(openId, appKey, token, bizType, extra);
    }
}
