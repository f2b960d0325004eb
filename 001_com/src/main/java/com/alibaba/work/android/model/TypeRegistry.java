/*
 * Publishes the default type names as one static list, built once when the class loads.
 */
package com.alibaba.work.android.model;

import java.util.ArrayList;

public class TypeRegistry {

    public static final ArrayList<String> defaultTypes = new DefaultTypeList();
}
