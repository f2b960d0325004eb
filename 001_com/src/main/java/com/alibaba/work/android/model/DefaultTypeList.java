/*
 * A fixed list of six type names, added in the constructor in the order shown.
 */
package com.alibaba.work.android.model;

import java.util.ArrayList;

class DefaultTypeList extends ArrayList<String> {

    DefaultTypeList() {
        this.add("post");
        this.add("fans");
        this.add("corp_info");
        this.add("ali_aliway_hotpost");
        this.add("ali_post");
        this.add("approve_task");
    }
}
