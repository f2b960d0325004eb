/*
 * Bridges the spdy library's SslCertcb interface to a ParcelableSslCallback whose calls can throw
 * RemoteException. putCertificate forwards the certificates and seqnum and returns the callback's
 * status, or NOT_USEABLE when the callback is null or the remote call fails. getPublicKey copies
 * the returned key's fields into a new SslPublickey, or returns null. The session argument is not
 * used by either method.
 */
package anetwork.channel.ssl;

import android.os.RemoteException;

import anetwork.channel.aidl.ssl.ParcelableSslCallback;
import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.spdy.EmptyMarker;
import anetwork.channel.ssl.constant.SslCertStatus;

import mtopsdk.common.util.SdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SslCertcb;
import org.android.spdy.SslPermData;
import org.android.spdy.SslPublickey;

public class SslCertcbImpl implements SslCertcb {
    private ParcelableSslCallback sslCallback;
    private EmptyMarker requestCallback;
    public SslCertcbImpl(ParcelableSslCallback sslCallback,EmptyMarker requestCallback){
        this.sslCallback=sslCallback;
        this.requestCallback=requestCallback;
    }
    @Override
    public int putCertificate(SpdySession session, byte[] certs, int seqnum) {
        
        if(sslCallback==null) {
            SdkLog.debug("ANet.SslCertcbImpl","[The ParcelableSslCallback is null.]");
            return SslCertStatus.NOT_USEABLE.getValue();
        }
        
        try{
            return sslCallback.putCertificate(certs, seqnum);
        }catch(RemoteException e){
            SdkLog.debug("ANet.SslCertcbImpl","[call remote interface ParcelableSslCallback error.]",e);
            return SslCertStatus.NOT_USEABLE.getValue();
        }
    }
    @Override
    public SslPublickey getPublicKey(SpdySession session) {
        if(sslCallback==null) {
            SdkLog.debug("ANet.SslCertcbImpl","[The ISslCallback is null.]");
            return null;
        }
        ParcelableSslPublickey parcelableSslPubKey = null;
        SslPublickey sslPubkey=null;
        try{
            // A RemoteException leaves the key null, so the branch below logs a warning and null
            // is returned.
            parcelableSslPubKey=sslCallback.getPublicKey();
        }catch(RemoteException e){
            SdkLog.debug("ANet.SslCertcbImpl","[call remote interface ParcelableSslCallback.getPublicKey() error.]",e);
        }
        if(parcelableSslPubKey!=null){
            sslPubkey=new SslPublickey();
            // The library field is named module; modulus, exponent, seqnum and error are copied
            // across one to one.
            sslPubkey.module=parcelableSslPubKey.modulus;
            sslPubkey.exponent=parcelableSslPubKey.exponent;
            sslPubkey.seqnum=parcelableSslPubKey.seqnum;
            sslPubkey.error=parcelableSslPubKey.error;
        }else{
            SdkLog.warn("ANet.SslCertcbImpl","[The ParcelableSslPublickey is null.]");
        }
        return sslPubkey;
    }

    @Override
    public String toString() {
        // Building this string calls getPublicKey, so every toString makes a remote call and may
        // log.
        return "SslCertcbImpl [sslCallback=" + sslCallback + ", getPublicKey()=" + getPublicKey(null) + ", getClass()="
                + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }
    @Override
    public void getPerformance(SpdySession session,SslPermData data) {

    }
}
