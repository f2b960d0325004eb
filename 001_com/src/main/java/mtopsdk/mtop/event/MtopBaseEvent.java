package mtopsdk.mtop.event;

/**
 * Mtop Base Callback Event Type
 */
public class MtopBaseEvent {
}
