package mtopsdk.mtop.body;

import anetwork.channel.RequestBody;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Feeds a fixed byte array in chunks and can be replayed after resetIfFinished() reports the end.
 */
public class ByteArrayReader implements RequestBody {

    private boolean finished = false;
    private byte[]  data;
    private int     offset = 0;

    public ByteArrayReader(byte[] data){
        this.data = data;
    }

    // Copies the next chunk of data into the buffer and returns the number of bytes copied.
    public int readChunk(byte[] buffer) {
        // Example: 10 bytes read through a 4-byte buffer return 4, 4, 2, then 0. A null or empty
        // buffer, or null data, marks the reader finished and returns 0.
        int len = 0;
        if( buffer == null || data == null || buffer.length == 0){
            finished = true;
            len = 0;
        }else{
            int dataLen = data.length;
            if( offset >= dataLen){
                finished = true;
                len = 0;
            }else{
                int bufLen = buffer.length;
                len = dataLen - offset;
                if(len >= bufLen){
                    len = bufLen;
                }
                System.arraycopy(data,offset,buffer,0,len);
                offset += len;
                if( offset >= dataLen){
                    finished = true;
                }
            }
        }
        return len;
    }
    
    // Returns true once all data has been read, resetting the reader for another pass.
    public boolean resetIfFinished() {
        boolean ret = false;
        if(finished){
            ret = true;
            finished = false;
            offset = 0;
        }
        return ret;
    }

    // Writes the whole array, whatever has been read through readChunk(byte[]).
    @Override
    public int writeTo(OutputStream out) throws IOException {
        if (data == null) {
            return 0;
        }
        out.write(data);
        return data.length;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded;charset=UTF-8";
    }

}
