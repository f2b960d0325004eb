/*
 * Carries the outcome of a request: status code, body bytes, a header map from each name to all
 * its values, and flags for redirected, completed and cancelled. Fields are package-private, so
 * code in this package can set them directly as well as through the setters. Until set, they read
 * 0, null or false.
 */
package anetwork.channel.request;

import java.util.List;
import java.util.Map;

public class ResponseData {
    int statusCode;
    byte[] body;
    Map<String, List<String>> headers;
    boolean redirected;
    boolean completed;
    boolean cancelled;

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setRedirected(boolean redirected) {
        this.redirected = redirected;
    }

    public boolean isRedirected() {
        return redirected;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

}
