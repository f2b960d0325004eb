/*
 * Opens the service hotline screen after sign-in and checks that the Alipay label and number are
 * shown. Each of the twelve number views must hold only digits and dashes and be at least 48 dp
 * tall. Tapping the Alipay number and confirming the dialog must start a call intent for that
 * number with its dashes removed.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceHotlineActivityTest {

    @Test
    public void aTappedNumberIsDialledAfterConfirming() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        ServiceHotlineActivity hotlines = AppScreens.launch(ServiceHotlineActivity.class, new Intent());
        List<String> texts = AppScreens.visibleTexts(hotlines);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                hotlines.getString(R.string.servichotline_alipay), hotlines.getString(R.string.servichotline_alipay_number))));
        // Density turns dp into pixels: at density 1.5, 48 dp is 72 px.
        float dp = hotlines.getResources().getDisplayMetrics().density;
        for (int id : new int[] {R.id.tv_servichotline_it, R.id.tv_servichotline_xz, R.id.tv_servichotline_alibaba,
            R.id.tv_servichotline_aliyun, R.id.tv_servichotline_alipay, R.id.tv_servichotline_taobao,
            R.id.tv_servichotline_tmall, R.id.tv_servichotline_s_alibaba, R.id.tv_servichotline_s_alipay,
            R.id.tv_servichotline_s_taobao, R.id.tv_servichotline_s_tmall, R.id.tv_servichotline_s_chaoshi}) {
            TextView number = (TextView) hotlines.findViewById(id);
            // The failure message is the number's text, so a bad view names itself.
            assertTrue(number.getText().toString(), number.getText().toString().matches("[0-9-]+") && number.getHeight() >= 48 * dp);
        }

        hotlines.findViewById(R.id.tv_servichotline_alipay).performClick();
        // Only the dialog's positive button leads to the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits up to 2 s for the started intent.
        Intent call = AppScreens.awaitStarted(2000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI drops the dashes, so a number written as a-b becomes tel:ab.
        assertEquals("tel:" + hotlines.getString(R.string.servichotline_alipay_number).replace("-", ""), call.getDataString());
    }
}
