/*
 * Opens the .eml and .msg attachments of two approval tasks and compares what the mail screen
 * shows with the expected headers and body. mail() taps the attachment whose label starts with the
 * file name followed by "(". It then waits for the mail screen's progress view to go away and
 * returns the eight visible texts that follow the back button. find() is a depth-first search for
 * that label, and time() formats the expected send time.
 */
package com.alibaba.work.android.email.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.ApproveTaskDetailActivity;
import com.alibaba.work.android.activity.ApproveTaskHomeActivity;
import com.alibaba.work.android.activity.ApproveTaskHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class EmailDetailInfoActivityTest {

    @Test
    public void theEmlAndMsgAttachmentsOfTasksShowTheirHeadersAndBody() throws Exception {
        ApproveTaskHomeActivity home = ApproveTaskHomeActivityTest.home();
        // The expected order is file name, subject, from, to, cc, bcc, time and body. The time is
        // built by time() from the same millisecond value, so it matches in whatever zone the test
        // runs.
        assertEquals(Arrays.asList("测试机报价.eml", "主题：测试机采购报价", "发件人：王五 <wangwu@work.example>",
                "收件人：张三 <zhangsan@work.example>; purchase@work.example", "抄送：李四 <lisi@work.example>",
                "密送：行政部 <admin@work.example>", "时间：" + time(1717999200000L),
                "张三你好：\n两台测试机的报价如下：安卓机 5,000 元，苹果机 7,000 元，合计 12,000 元。\n王五"),
            mail(ApproveTaskHomeActivityTest.open(home, "王五的采购申请"), "测试机报价.eml"));
        assertEquals(Arrays.asList("行程确认.msg", "主题：上海出差行程确认", "发件人：李四 <lisi@work.example>",
                "收件人：张三 <zhangsan@work.example>", "抄送：王五 <wangwu@work.example>", "密送：finance@work.example",
                "时间：" + time(1717381800000L), "6月3日去上海，6月5日返回，住宿两晚，发票随报销单提交。"),
            mail(ApproveTaskHomeActivityTest.open(home, "李四的差旅报销"), "行程确认.msg"));
    }

    /** Taps the task's attachment of this name; the eight lines the mail screen then shows after its back button. */
    private static List<String> mail(ApproveTaskDetailActivity detail, String fileName) throws Exception {
        // The label is matched by the prefix name + "(". If no label matches, find returns null
        // and the click throws.
        find(detail.getWindow().getDecorView(), fileName + "(").performClick();
        EmailDetailInfoActivity mail = (EmailDetailInfoActivity) AppScreens.awaitNext(2000);
        // Polls up to 200 times at 25 ms while the progress indicator is still shown.
        for (int i = 0; i < 200 && mail.findViewById(R.id.email_detail_progress).isShown(); i++) {
            AppScreens.pump(25);
        }
        List<String> texts = AppScreens.visibleTexts(mail);
        // The texts start right after the back button's label. If that label is absent, indexOf
        // gives -1 and from becomes 0, so the slice starts at the top.
        int from = texts.indexOf(mail.getString(R.string.back)) + 1;
        // The slice is capped at the list's size, so fewer than eight texts give a shorter list
        // and a failed comparison rather than an exception.
        return texts.subList(from, Math.min(texts.size(), from + 8));
    }

    private static View find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return view;
        }
        // Searches depth-first with children in order, and the first match wins. For a view that
        // isn't a ViewGroup, the loop stops at once and null is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String time(long ms) {
        // Formats in the default time zone, so the expected string uses the same zone the run
        // uses.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
