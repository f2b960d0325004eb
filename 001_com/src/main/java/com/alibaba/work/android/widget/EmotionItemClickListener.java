package com.alibaba.work.android.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.laiwang.core.utils.EmotionParser;

/**
 * Grid click handler for EmotionPanel. The panel handles the click first, then the optional
 * external listener is told.
 */
class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final EmotionPanel panel;
    private final EmotionPanel.EmotionItemAdapter adapter;

    EmotionItemClickListener(EmotionPanel emotionpanel, EmotionPanel.EmotionItemAdapter emotionitemadapter) {
        panel = emotionpanel;
        adapter = emotionitemadapter;
    }
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

        boolean backbutton = false;
        EmotionParser.EmotionIdentifier emotionidentifier = (EmotionParser.EmotionIdentifier)adapter.getItem(i);
        // the last cell of the grid is the delete button
        if(i + 1 == adapter.getCount())
            backbutton = true;
        // Empty cells are ignored. The delete cell always fires, even when its identifier is null.
        if(emotionidentifier != null || backbutton) {
            panel.handleEmotionClick(emotionidentifier, backbutton);
            if(panel.onEmotionClickListener != null)
                panel.onEmotionClickListener.onEmotionClick(emotionidentifier, backbutton);
        }
    }

}
