/*
 * One chunk of the reply body handed to data listeners, with the size and total that the network
 * progress event reported.
 */
package mtopsdk.mtop.event;

/**
 * 数据到达事件: one chunk of the reply body.
 */
public class MtopDataEvent extends MtopBaseEvent {

    private int size;
    private int total;
    private byte[] bytedata;

    public MtopDataEvent(int size, int total, byte[] bytedata) {
        this.size = size;
        this.total = total;
        this.bytedata = bytedata;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    @Override
    public String toString() {
        // Leaves the bytes out of the text.
        return "MtopDataEvent [size=" + size + ", total=" + total + "]";
    }
}
