/*
 * Empty class with no fields or methods.
 */
package com.taobao.aliglmap.util;

public class LibResourceUtil {
}
