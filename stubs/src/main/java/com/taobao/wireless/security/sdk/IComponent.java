/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): the marker every
 * security guard component interface extends. Components share no members.
 */
package com.taobao.wireless.security.sdk;

public interface IComponent {
}
