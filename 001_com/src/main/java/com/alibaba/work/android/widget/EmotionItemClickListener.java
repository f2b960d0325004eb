/*
 * Forwards taps in the emotion grid to its panel: a tapped emotion, or the final cell that acts as
 * delete, is first handled by the panel itself and then reported to the panel's optional
 * onEmotionClickListener.
 */
package com.alibaba.work.android.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.laiwang.core.utils.EmotionParser;

class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final EmotionPanel panel;
    private final EmotionPanel.EmotionItemAdapter adapter;

    EmotionItemClickListener(EmotionPanel panel, EmotionPanel.EmotionItemAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        boolean backbutton = false;
        EmotionParser.EmotionIdentifier emotion = (EmotionParser.EmotionIdentifier)adapter.getItem(position);
        // the last cell of the grid is the delete button
        if(position + 1 == adapter.getCount())
            backbutton = true;
        // Cells with no emotion other than the delete cell are ignored; for the delete cell the
        // emotion passed on may be null.
        if(emotion != null || backbutton) {
            panel.handleEmotionClick(emotion, backbutton);
            if(panel.onEmotionClickListener != null)
                panel.onEmotionClickListener.onEmotionClick(emotion, backbutton);
        }
    }

}
