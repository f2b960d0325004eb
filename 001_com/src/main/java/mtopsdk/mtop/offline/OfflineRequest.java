/*
 * Serializable snapshot of an MtopContext that holds only the request, its network properties and
 * its unit, so a queued request can be stored as bytes and rebuilt later. serialize and
 * deserialize convert between the snapshot and a byte array for the offline cache, and both return
 * null instead of throwing on failure.
 */
package mtopsdk.mtop.offline;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.event.MtopNetworkProp;

class OfflineRequest implements Serializable {

    private MtopRequest protocol;
    private MtopNetworkProp params;
    private String unit;

    public OfflineRequest(MtopContext request) {
        this.protocol = request.mtopRequest;
        this.params = request.networkProp;
        this.unit = request.getUnit();
    }

    public MtopContext toMtopRequest() {
        // The rebuilt context gets null for the two remaining constructor arguments; only the
        // saved request, network properties and unit carry over.
        MtopContext request = new MtopContext(this.protocol, this.params, null, null);
        request.setUnit(unit);
        return request;
    }

    public static byte[] serialize(OfflineRequest request){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        byte[] bytes = null;

        try {
            oos = new ObjectOutputStream(out);
            oos.writeObject(request);
            bytes = out.toByteArray();
        } catch (IOException e) {
            SdkLog.error("OfflineRequest", "write offline request to stream failed --"  + e.toString());
        } finally{
            try {
                out.close();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    public static OfflineRequest deserialize(byte[] bytes){
        InputStream in = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        OfflineRequest request = null;

        try {
            ois = new ObjectInputStream(in);
            request = (OfflineRequest) ois.readObject();
        } catch (Exception e) {
            SdkLog.error("OfflineRequest", "read offline request from stream failed --"  + e.toString());
        } finally{
            try {
                in.close();
            } catch (IOException e) {
            }
        }

        return request;
    }

}
