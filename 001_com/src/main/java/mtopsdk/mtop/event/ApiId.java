/*
 * Pairs the pending network response future with the request's MtopContext as a handle returned
 * after execution. The class only stores the two and prints them.
 */
package mtopsdk.mtop.event;

import anetwork.channel.aidl.NetworkResponse;

import java.util.concurrent.Future;

import mtopsdk.mtop.MtopContext;

/**
 * Mtop Execute成功后返回apiId
 */
public class ApiId {

    private Future<NetworkResponse> future;
    private MtopContext mtopProxy;

    /**
     * ApiId实例化
     *
     * @param future    {@link Future}
     * @param mtopProxy {@link MtopContext}
     */
    public ApiId(Future<NetworkResponse> future, MtopContext mtopProxy) {
        this.future = future;
        this.mtopProxy = mtopProxy;
    }

    @Override
    public String toString() {
        return "ApiID [future=" + future + ", mtopProxy=" + mtopProxy + "]";
    }
}
