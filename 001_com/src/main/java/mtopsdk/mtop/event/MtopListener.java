package mtopsdk.mtop.event;

/**
 * Mtop Callback 父类<br>
 */
public interface MtopListener {
}
