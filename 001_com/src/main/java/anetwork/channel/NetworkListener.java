package anetwork.channel;

/**
 * 网络回调的父接口. A listener implements the NetworkCallback interfaces for the events it wants.
 */
public interface NetworkListener {
}
