/*
 * Checks the @-mention flow between the publish screen and the user picker. The insert-at button
 * starts the picker for a result. The test builds the picker from the captured intent, filters the
 * candidates by typing, picks one, and feeds the picker's result back to the publish screen, whose
 * post text must then hold the mention. Sign-in and the publish screen come from
 * WorkPublishPostActivityTest helpers.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkCommonUserPickerActivityTest {

    @Test
    public void aColleagueFoundByTypingIsPickedAndAtMentionedInThePost() throws Exception {
        WorkPublishPostActivity publish = WorkPublishPostActivityTest.publishScreen(WorkPublishPostActivityTest.mainScreen());
        publish.findViewById(R.id.btn_insertAt).performClick();
        // Robolectric does not launch the requested activity, so the picker is built by hand from
        // the captured intent.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        final WorkCommonUserPickerActivity picker = Robolectric.buildActivity(WorkCommonUserPickerActivity.class, pick).setup().get();
        WorkSearchAcitivityTest.waitFor(() -> !picker.candidateUsers.isEmpty());

        ((EditText) picker.findViewById(R.id.edtAt)).setText("wang");
        // Typing must narrow the candidates to exactly one user, the one with id "10003".
        WorkSearchAcitivityTest.waitFor(() -> picker.candidateUsers.size() == 1 && "10003".equals(picker.candidateUsers.get(0).getEmplId()));
        ListView candidates = (ListView) picker.findViewById(R.id.listAtsChoose);
        // Idling lets the list lay out its rows, so getChildAt returns a view to click.
        AppScreens.idle(100);
        candidates.performItemClick(candidates.getChildAt(1), 1, 0);
        Button done = (Button) picker.findViewById(R.id.btnComplete);
        // The done button's label includes the number of picked users, here one.
        assertEquals("完成(1)", done.getText().toString());
        done.performClick();
        // The picker's result is delivered to the publish screen by hand, in place of the
        // framework's onActivityResult call.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("@老王(10003)  ", ((EditText) publish.findViewById(R.id.edt_postContent)).getText().toString());
    }
}
