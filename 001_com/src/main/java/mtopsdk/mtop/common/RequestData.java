package mtopsdk.mtop.common;

/**
 * Mtop请求对象. Its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields name the api; its other
 * fields make the request data.
 */
public interface RequestData extends MtopModel {
}
