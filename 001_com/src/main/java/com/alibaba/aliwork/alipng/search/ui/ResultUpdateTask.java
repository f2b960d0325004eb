/*
 * Adds search results to the adapter's items and refreshes the list, but only while the adapter is
 * still in search mode.
 */
package com.alibaba.aliwork.alipng.search.ui;

import java.util.ArrayList;

class ResultUpdateTask implements Runnable {

    final AdapterResultForwarder owner;

    private final ArrayList results;

    ResultUpdateTask(AdapterResultForwarder owner, ArrayList results) {

        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        // The adapter sets mode 0 when it shows history, so results that arrive after that are
        // dropped.
        if (owner.adapter.mode == 1) {
            if (results != null)
                owner.adapter.items.addAll(results);

            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
