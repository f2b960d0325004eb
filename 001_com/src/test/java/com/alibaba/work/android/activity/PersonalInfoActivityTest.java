/*
 * Robolectric tests of the profile screen for a signed-in user, reached through the "more" tab's
 * settings. They cover what a profile shows and where its rows lead, an unknown id, adding a
 * contact, mail-group profiles and a failing group request, an avatar upload through pick and
 * crop, location sharing from beacons, and the groups panel. The waiting helpers poll rather than
 * sleep: loaded pumps until the activity's person field is set, and shownPixel pumps until the
 * icon holds a BitmapDrawable, each at most 200 times 50 ms. Tests that change the stub server's
 * Data lists ("photos" and "posts") undo those changes in finally blocks, so later tests see the
 * seed again.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Contacts;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.PngMainActivity;
import com.alibaba.aliwork.alipng.location.BleLocationManager;
import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.alibaba.work.android.widget.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void aProfileShowsItsPersonWithRelationsAndSeatFromTheServer() throws Exception {
        PersonalInfoActivity mine = myProfile();
        List<String> texts = AppScreens.visibleTexts(mine);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三(三石)", "开发工程师", "技术部-移动办公",
                "A3-2-015", "10001", "王五", "李四(小四)", "设置头像")));
        // The follow and follower counts are the ones the stub server holds for this user.
        assertEquals("1", text(mine, R.id.num_guanzhu));
        assertEquals("2", text(mine, R.id.num_fensi));
        // The add button is hidden on one's own profile; on another person's profile it shows.
        assertEquals(View.GONE, mine.findViewById(R.id.personinfo_add_btn).getVisibility());
        // Density converts 48 dp into pixels for each touch-target check: at density 1.0 that is
        // 48 px, at 2.0 it is 96 px.
        float dp = mine.getResources().getDisplayMetrics().density;
        for (int id : new int[] {R.id.left_button, R.id.btn_edit_pic, R.id.guanzhu, R.id.relative_mobile,
            R.id.relative_superior, R.id.relative_xixigongwei, R.id.tv_hrg_value, R.id.personinfo_share_btn}) {
            View v = mine.findViewById(id);
            // The failure message names the view's resource entry and its height, so a short row
            // can be identified.
            assertTrue(mine.getResources().getResourceEntryName(id) + " is " + v.getHeight() + " px high", v.getHeight() >= 48 * dp);
        }

        mine.findViewById(R.id.relative_superior).performClick();
        PersonalInfoActivity boss = loaded(AppScreens.awaitNext(1000));
        assertEquals("王五(老王)", text(boss, R.id.personinfo_name));
        // On another person's profile the add button carries the mutual-follow label, and it must
        // also meet the 48 dp height.
        assertEquals("互相关注", text(boss, R.id.personinfo_add_btn));
        assertTrue(boss.findViewById(R.id.personinfo_add_btn).getHeight() >= 48 * dp);
        boss.findViewById(R.id.relative_xixigongwei).performClick();
        Intent seat = AppScreens.awaitStarted(1000);
        assertEquals(PngMainActivity.class.getName(), seat.getComponent().getClassName());
        // The seat screen receives the superior's seat code in key_name, not the code of the
        // profile that was opened first.
        assertEquals("A3-2-001", seat.getStringExtra("key_name"));
    }

    @Test
    public void anUnknownIdGetsAnErrorAndTheProfileStaysEmptyWithItsMenuGuarded() throws Exception {
        myProfile();
        // No person has work id 99999, so the request returns an error and person stays null.
        PersonalInfoActivity nobody = AppScreens.launch(PersonalInfoActivity.class,
                new Intent().putExtra("workId", "99999"));
        // Allows time for the error reply before the empty state is checked.
        AppScreens.pump(1500);
        assertNull(nobody.person);
        assertEquals("", text(nobody, R.id.personinfo_name));
        // Both add actions test for missing data first, and each answers with its own toast.
        menu(nobody, R.id.btnAddSave, "添加为联系人");
        assertEquals("联系人信息为空不能添加。", ShadowToast.getTextOfLatestToast());
        menu(nobody, R.id.btnAddSave, "添加为工作联系人");
        assertEquals("工号为空，无法添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactAddedFromAProfileAsWorkAndAsPhoneContact() throws Exception {
        myProfile().findViewById(R.id.tv_hrg_value).performClick();
        PersonalInfoActivity hr = loaded(AppScreens.awaitNext(1000));
        assertEquals("李四(小四)", text(hr, R.id.personinfo_name));

        menu(hr, R.id.btnAddSave, "添加为联系人");
        // A phone contact is added through the system insert intent, so the test only checks that
        // intent's name, phone and email extras.
        Intent insert = AppScreens.awaitStarted(5000);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("李四(小四)", insert.getStringExtra(Contacts.Intents.Insert.NAME));
        assertEquals("13800000002", insert.getStringExtra(Contacts.Intents.Insert.PHONE));
        assertEquals("lisi@work.example", insert.getStringExtra(Contacts.Intents.Insert.EMAIL));
        assertTrue(((SwitchView) hr.findViewById(R.id.phone_open_switch)).isChecked());

        // menuItem reopens the dialog each time, so its enabled state reflects the latest add.
        assertTrue(menuItem(hr, "添加为工作联系人").isEnabled());
        menu(hr, R.id.btnAddSave, "添加为工作联系人");
        AppScreens.pump(500);
        assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());
        // After one successful add the item is disabled, so the same person cannot be added twice
        // from this menu.
        assertFalse(menuItem(hr, "添加为工作联系人").isEnabled());
    }

    @Test
    public void aMailGroupListsItsMembersAndAMemberOpensAsAPerson() throws Exception {
        myProfile();
        // A bare Activity is enough as the caller of the static start method.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting with a mail address and a group name opens the screen in mail-group mode.
        PersonalInfoActivity.start(from, "mobile-dev@work.example", "移动办公开发组");
        PersonalInfoActivity group = (PersonalInfoActivity) AppScreens.awaitNext(1000);
        for (int i = 0; i < 200 && !AppScreens.visibleTexts(group).contains("2位成员"); i++) {
            AppScreens.pump(50);
        }
        List<String> texts = AppScreens.visibleTexts(group);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("邮件组信息", "移动办公开发组", "2位成员",
                "张三(三石)", "zhangsan@work.example", "王五(老王)", "wangwu@work.example")));
        ListView list = (ListView) ((PullToRefreshListView) group.findViewById(R.id.email_group_list)).getRefreshableView();
        // A tap on the footer row, below the last member, opens no one and must not crash.
        int footer = list.getCount() - 1;
        // The footer's index counts the header and footer views. getView builds a fresh view for
        // it because it may not be laid out.
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
        // The header count plus 1 is the second member: with one header, position 2 is the second
        // member's row.
        int row = list.getHeaderViewsCount() + 1;
        // The child index is the adapter position minus the first visible position.
        View member = list.getChildAt(row - list.getFirstVisiblePosition());
        assertTrue(member.getHeight() >= 48 * group.getResources().getDisplayMetrics().density);
        list.performItemClick(member, row, 0);
        PersonalInfoActivity wangwu = loaded(AppScreens.awaitNext(1000));
        assertEquals("王五(老王)", text(wangwu, R.id.personinfo_name));
        assertEquals("10003", text(wangwu, R.id.et_workid));
    }

    @Test
    public void aMailGroupWhoseRequestFailsNeitherCrashesNorKeepsRefreshing() throws Exception {
        myProfile();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The first open runs while the server is unreachable, so its request fails; it must not
        // crash.
        AppScreens.offline(() -> {
            PersonalInfoActivity.start(from, "mobile-dev@work.example", "移动办公开发组");
            AppScreens.awaitNext(1000);
            AppScreens.pump(1000);
        });
        // The same group opened again online must load normally after the failure.
        PersonalInfoActivity.start(from, "mobile-dev@work.example", "移动办公开发组");
        PersonalInfoActivity group = (PersonalInfoActivity) AppScreens.awaitNext(1000);
        for (int i = 0; i < 200 && !AppScreens.visibleTexts(group).contains("2位成员"); i++) {
            AppScreens.pump(50);
        }
        PullToRefreshListView pull = (PullToRefreshListView) group.findViewById(R.id.email_group_list);
        AppScreens.offline(() -> {
            AppScreens.pullDown(pull);
            // A pull while offline starts a refresh, which must end once the request fails.
            assertTrue(pull.isRefreshing());
            AppScreens.pump(1000);
        });
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void anAvatarUploadedIsTheOneShown() throws Exception {
        // Looking at one's photo first: the picture screen keeps image replies in its file cache.
        myProfile().findViewById(R.id.personinfo_icon).performClick();
        AppScreens.awaitNext(1000);
        PersonalInfoActivity mine = loaded(AppScreens.launch(PersonalInfoActivity.class, new Intent()));
        // The seeded photo is not red (its red channel is below 200), which is the baseline
        // against the all-red crop uploaded below.
        assertTrue(Color.red(shownPixel(mine)) < 200);
        try {
            menu(mine, R.id.btn_edit_pic, "从相册选择");
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(mine).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // Returning a content address from the album makes the screen ask for a crop next.
            Shadows.shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            ShadowActivity.IntentForResult crop = Shadows.shadowOf(mine).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            // A cancelled crop brings no picture back and changes nothing.
            Shadows.shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_CANCELED, new Intent());
            assertTrue(Color.red(shownPixel(mine)) < 200);
            // A 150×150 all-red bitmap, returned as the "data" extra, stands for the cropped
            // picture.
            Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            cropped.eraseColor(Color.RED);
            Shadows.shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            // Polls up to 10 s for the success toast of the upload.
            for (int i = 0; i < 200 && !"修改成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                AppScreens.pump(50);
            }
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // The bytes at ImageUtils.getImageFile(1) are kept to compare with the copy the server
            // hands back.
            byte[] saved = Files.readAllBytes(ImageUtils.getImageFile(1).toPath());

            // Opened again, as the settings row opens it: the photo comes from the server.
            PersonalInfoActivity again = loaded(AppScreens.launch(PersonalInfoActivity.class, new Intent()));
            int pixel = shownPixel(again);
            // The pixel must be close to pure red: red above 200, and green and blue below 50. The
            // message shows the actual colour in hex.
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
            again.findViewById(R.id.personinfo_icon).performClick();
            Intent big = AppScreens.awaitStarted(1000);
            // The first address in pic_list, fetched, must give back exactly the bytes that were
            // saved.
            assertArrayEquals(saved, get(big.getStringArrayListExtra("pic_list").get(0)));
        } finally {
            // Removing the uploaded photos restores the seed photo for the other tests.
            Data.list("photos").clear();
        }
    }

    @Test
    public void shareLocationAsksTheLocatorAndPostsTheFixPrivatelyToThePerson() throws Exception {
        myProfile().findViewById(R.id.tv_hrg_value).performClick();
        PersonalInfoActivity hr = loaded(AppScreens.awaitNext(1000));
        AppScreens.locatorPhone();
        try {
            hr.findViewById(R.id.personinfo_share_btn).performClick();
            // The first tap starts the locating; a second tap within 200 ms gets a different toast
            // while the locating is still running.
            assertEquals("正在获取位置并分享，请稍后...", ShadowToast.getTextOfLatestToast());
            AppScreens.pump(200);
            hr.findViewById(R.id.personinfo_share_btn).performClick();
            assertEquals("努力定位中...", ShadowToast.getTextOfLatestToast());

            // Two beacons of the second floor (layer 3) are heard, the first one louder.
            for (int i = 0; i < 200 && !"共享位置成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                // Repeats the beacon readings up to 200 times until the success toast appears; the
                // assertion below reports a timeout.
                AppScreens.hearBeacons(0x23, -60, 0x24, -80);
            }
            assertEquals("共享位置成功", ShadowToast.getTextOfLatestToast());
            // The share is taken as the last entry in the server's posts list.
            JSONObject post = (JSONObject) Data.list("posts").get(Data.list("posts").size() - 1);
            assertEquals("private", post.getString("scope"));
            // The content is a POI tag (longitude beginning 120.0238, latitude beginning 30.2792,
            // layer 3, the sharer's name), then a newline and an @mention of the recipient with
            // their work id.
            assertTrue(post.getString("content"), post.getString("content").matches(
                    "\\[#POI\\(120\\.0238\\d+,30\\.2792\\d+,3,张三\\(三石\\)的位置\\)#\\]\n@李四\\(10002\\)"));
        } finally {
            // Stops locating with the activity's own listener, then pumps so that pending
            // callbacks settle before the next test.
            BleLocationManager.getInstance(hr).stopLocating(hr.locationNotify);
            AppScreens.pump(100);
            // Clears the robolectric.bindRealServices property so it does not carry into later
            // tests in the same JVM.
            System.clearProperty("robolectric.bindRealServices");
            // Removes only the POI posts, leaving the seeded posts. String.valueOf turns null
            // content into "null", so a post without content is kept.
            Data.list("posts").removeIf(o -> String.valueOf(((JSONObject) o).getString("content")).startsWith("[#POI("));
        }
    }

    /** A tap on the view, then a tap on the item of that title in the context menu it opens. */
    private static void menu(Activity screen, int id, String item) throws Exception {
        screen.findViewById(id).performClick();
        AppScreens.clickMenuItem(item);
    }

    /** The add button's menu item of that title, as the menu shows it now. */
    private static MenuItem menuItem(Activity screen, String item) {
        screen.findViewById(R.id.btnAddSave).performClick();
        // The latest dialog is taken to be the one the add button just opened.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        try {
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                // Items are compared through String.valueOf, so an item's string form must equal
                // its title.
                if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                    return (MenuItem) items.getAdapter().getItem(i);
                }
            }
            // The finally block dismisses the dialog whether an item is returned or this error is
            // thrown, so the next call opens a fresh menu.
            throw new AssertionError("no " + item + " in the menu");
        } finally {
            menu.dismiss();
        }
    }

    /** The middle pixel of the photo the profile shows, once loaded. */
    private static int shownPixel(PersonalInfoActivity profile) throws InterruptedException {
        ImageView icon = (ImageView) profile.findViewById(R.id.personinfo_icon);
        for (int i = 0; i < 200 && !(icon.getDrawable() instanceof BitmapDrawable); i++) {
            AppScreens.pump(50);
        }
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The centre pixel: for a 150×150 bitmap that is (75, 75).
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
    @Test
    public void myGroupsPanelListsMyGroupsAndOpensOne() throws Exception {
        PersonalInfoActivity mine = myProfile();
        FragmentActivity panel;
        // The server holds the groups' reply until the panel is laid out: the app's callback changes
        // the list on the reply's thread, and a layout between that change and its notice throws.
        synchronized (Data.class) {
            // The click and the wait for the panel both happen while the Data.class monitor is
            // held; the monitor is released once awaitNext returns the panel.
            mine.findViewById(R.id.qunzu).performClick();
            panel = (FragmentActivity) AppScreens.awaitNext(1000);
        }
        assertTrue(AppScreens.visibleTexts(panel).contains("群组"));
        ShareGroupListFragment groups = (ShareGroupListFragment) panel.getSupportFragmentManager().findFragmentById(R.id.group_container);
        ListView list = (ListView) groups.refreshListView.getRefreshableView();
        // The list's own count changes when the app tells it of the reply, on the main thread.
        for (int i = 0; i < 100 && list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            AppScreens.pump(50);
        }
        AppScreens.idle(100);
        // The first joined group is compared with the row at adapter position 1.
        EventDomain joined = groups.joinedGroups.get(0);
        assertTrue(AppScreens.visibleTexts(panel).contains(joined.getTitle()));
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 0);
        // The group screen receives the group's id in the groupId extra.
        assertEquals(joined.getId(), AppScreens.awaitStarted(2000).getStringExtra("groupId"));
    }

    /** Signed in as zhangsan: the "more" tab's settings, then its personal info row. */
    private static PersonalInfoActivity myProfile() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        // Tab index 4 is the "more" tab; tabHost is static, so it refers to the main screen opened
        // just above.
        WorkMainFragmentActivity.tabHost.setCurrentTab(4);
        AppScreens.idle(100);
        main.findViewById(R.id.info_setting).performClick();
        Activity settings = AppScreens.awaitNext(1000);
        settings.findViewById(R.id.relative_personalinfo).performClick();
        return loaded(AppScreens.awaitNext(1000));
    }

    /** The profile screen once its person is in. */
    private static PersonalInfoActivity loaded(Activity screen) throws InterruptedException {
        PersonalInfoActivity profile = (PersonalInfoActivity) screen;
        // Polls up to 10 s and returns the screen even if person is still null, leaving the check
        // to the caller's assertions.
        for (int i = 0; i < 200 && profile.person == null; i++) {
            AppScreens.pump(50);
        }
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
