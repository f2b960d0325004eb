/*
 * Collects a whole SPDY response in memory so callers can block for it. Data chunks go into a byte
 * buffer until receiving ends or the stream closes with SPDY_OK; reset then moves the bytes into
 * the NetworkResponse body. Headers, errors, cancel and finish write a status code only while not
 * done, then let AsyncResult mark completion and open the latch. awaitResult waits on that latch
 * with a timeout and returns the response with the statistics attached.
 */
package anetwork.channel.spdy;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.monitor.CallbackHandler;
import anetwork.channel.monitor.RequestStatHelper;
import anetwork.channel.request.RequestConfig;
import mtopsdk.common.util.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.android.spdy.SpdyStatusCode;

public class SpdyBufferedResult extends AsyncResult{
    /**
     * Constructed with -10; finish also turns a statusCode still at -1 into -10.
     */
    private NetworkResponse response = new NetworkResponse(-10);
    protected ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Override
    public Object get(){
        return closeTmpStream();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException {
        return awaitResult(timeout, unit);
    }

    public SpdyBufferedResult(RequestConfig request, CallbackHandler dataHandler, RequestStatHelper requestStat) {
        super(request, dataHandler, requestStat);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Writes -5 before the base cancel sets done, because after that the guard here would skip
        // it.
        if (!this.done) {
            this.response.setStatusCode(-5);
        }
        return super.cancel(mayInterruptIfRunning);
    }

    /**
     * On timeout the latch simply stops waiting and finish fixes the status; for example, a
     * statusCode still at -1 after 20 s is reported as -10. Setting done makes later calls return
     * immediately.
     */
    @Override
    public Response awaitResult(long timeout, TimeUnit unit) throws InterruptedException {
        if(this.done){
            this.response.setStatistic(this.requestStat.getStatistics());
            return this.response;
        }
        this.doneLatch.await(timeout, unit);
        this.finish();
        this.done = true;
        this.response.setStatistic(this.requestStat.getStatistics());
        return this.response;
    }

    @Override
    public Response closeTmpStream() {
        try{
            return this.awaitResult(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return this.response;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onData(int chunkIndex, int dataLength, int contentLength, byte[] data) {
        // Chunks arriving after completion are dropped, so late data does not change a body that
        // has already been returned.
        if(!this.done){
            try {
                this.buffer.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onData(chunkIndex, dataLength, contentLength, data);
    }

    @Override
    public void onRecvEnd() {
        reset();
        super.onRecvEnd();
    }

    @Override
    public void onHeaders(int code, Map<String, List<String>> headers) {
        super.onHeaders(code, headers);
        if(!this.done){
            this.response.setHeaders(headers);
            this.response.setStatusCode(this.statusCode);
        }
    }

    @Override
    public void onStreamError(SpdyStatusCode statusCode) {
        if(!this.done && statusCode != null){
            SdkLog.info("ANet.AResult", "statusCode:" + statusCode);
            switch (statusCode) {
                case SPDY_OK: {
                    reset();
                    break;
                }
                case SPDY_STREAM_REQUESTCANCELLED:{
                    this.response.setStatusCode(-5);
                    break;
                }
                default:{
                    this.response.setStatusCode(-9);
                }

            }
        }
        super.onStreamError(statusCode);
    }

    @Override
    public void onError(int errorCode) {
        if(!this.done){
            // map spdy error codes to response status codes
            if(errorCode == -2035){
                this.statusCode = -13;
            }else if(errorCode == -2005){
                this.statusCode = -5;
            }else{
                this.statusCode = -11;
            }
            // Stores the mapped code before super.onError opens the latch, so a waiter does not
            // read the response ahead of its final status.
            this.response.setStatusCode(this.statusCode);
        }
        super.onError(errorCode);
    }
    @Override
    public void finish() {
        SdkLog.info("ANet.AResult", "[doFinish]");
        if (!this.done) {
            if (this.statusCode == -1) {
                this.statusCode = -10;
            }
            this.response.setStatusCode(this.statusCode);
        }
        super.finish();
    }

    /**
     * Effectively runs once: after copying the bytes into the body and setting contentLength, it
     * closes the buffer and sets it to null. A second call from onRecvEnd or a SPDY_OK stream
     * error then finds nothing to do.
     */
    private void  reset(){
        byte[] response = null;
        if((!this.done) && (this.buffer != null)){
            response = this.buffer.toByteArray();
            this.response.setBody(response);
            this.contentLength = response.length;
            try{
                this.buffer.close();
                this.buffer= null;
            }catch (Exception e){
            }
        }
    }

}
