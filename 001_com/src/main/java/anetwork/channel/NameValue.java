/*
 * One request parameter; Request.getParams returns a list of these.
 */
package anetwork.channel;

/**
 * 请求参数的名值对
 */
public interface NameValue {

	String getName();

	String getValue();
}
