package mtopsdk.mtop.event;

import anetwork.channel.i_2;

import java.util.concurrent.Future;

import mtopsdk.mtop.MtopContext;

/**
 * Mtop Execute成功后返回apiId
 */
public class ApiId {

    /**
     * Keeps the network future and its request context together as one handle. Nothing in this
     * class reads them except toString.
     */
    private Future<i_2> future;
    private MtopContext mtopProxy;

    /**
     * ApiId实例化
     *
     * @param future    {@link Future}
     * @param mtopProxy {@link MtopContext}
     */
    public ApiId(Future<i_2> future, MtopContext mtopProxy) {
        this.future = future;
        this.mtopProxy = mtopProxy;
    }

    @Override
    public String toString() {
        return "ApiID [future=" + future + ", mtopProxy=" + mtopProxy + "]";
    }
}
