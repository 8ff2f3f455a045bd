/*
 * Exercises the profile and settings screen against the stub server. Each test starts from saved
 * user 1 and waits until the sex row shows the saved value. It then edits fields through wheel and
 * text dialogs, changes the avatar and password, switches user through the login screen, sends a
 * message, checks for an update and opens other screens. Assertions cover toasts, shown text,
 * stored preferences and the parameters of the last UpdateUser or AddIdea call. Failed connections
 * are provoked through the http.proxyPort system property.
 */
package com.elvedor.allbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvedor.AppCase;
import com.elvedor.Dialview.WheelView;
import com.elvedor.download.UpdateManager;
import com.elvedor.service.Parameter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppCase {

    /**
     * Rebuilt before each test, so dialogs and started intents from one test do not reach the
     * next.
     */
    private SettingActivity activity;

    @Before
    public void openProfile() throws Exception {
        // code holds the stored password that the password dialog compares the old password with.
        prefs().edit().putString("user_id", "1").putString("name", "rider").putString("nickname", "骑行者")
                .putString("sex", "帅哥").putString("age", "25").putString("favorite", "骑车")
                .putString("tips", "绿色出行").putString("code", "123456").commit();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Fields load in the background, so setup waits until the sex row is filled.
        waitUntil(() -> text(activity, R.id.textview01).equals("帅哥"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a profile row and returns the dialog it opened, taken as the most recently shown one.
     */
    private Dialog open(int row) {
        activity.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Tapping the avatar opens a list dialog. Item 0 leads to the picture sources, item 1 to the
     * password dialog and item 2 to the user-switch confirmation.
     */
    private void avatarMenu(int item) {
        activity.findViewById(R.id.my_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Drags the wheel by whole items: up (positive) brings the following items to the centre. */
    private static void turn(WheelView wheel, int items) {
        long t = SystemClock.uptimeMillis();
        // Each item counts as 34 px. Turning by 2 ends the drag at 100 - 68 = 32, and turning by
        // -1 ends it at 134.
        float to = 100 - items * 34;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, to, 0));
        // held still before release, so that no fling follows
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 390, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, to, 0));
        // Runs the main looper so the wheel settles on its item before the dialog is read.
        idle();
    }

    /**
     * Waits for the given toast, because these replies arrive from a background request.
     */
    private void sent(String toast) throws InterruptedException {
        waitUntil(() -> toast.equals(toast()));
    }

    @Test
    public void profileShowsTheSavedUser() {
        assertEquals("25", text(activity, R.id.textview02));
        assertEquals("骑车", text(activity, R.id.textview03));
        assertEquals("绿色出行", text(activity, R.id.textview04));
        // The labels put a line break between the caption and the value.
        assertEquals("昵称 : \n骑行者", text(activity, R.id.my_nickname));
        assertEquals("用户名 : \nrider", text(activity, R.id.my_username));
    }

    @Test
    public void sexAndAgeWheelsSendWhatWasTurnedTo() throws Exception {
        Dialog sex = open(R.id.my_page_row1);
        // After a turn of two items the wheel sends 帅哥 again, the value it started from.
        turn(sex.findViewById(R.id.sexWheel), 2);
        sex.findViewById(R.id.sex_ok).performClick();
        sent("修改成功");
        assertEquals("帅哥", server.lastCall("UpdateUser").get("sex"));
        assertEquals("帅哥", text(activity, R.id.textview01));

        Dialog age = open(R.id.my_page_row2);
        turn(age.findViewById(R.id.age_1), 2);
        // The tens wheel turned two items and the units wheel back one give the age 74, checked
        // both on screen and in the request.
        turn(age.findViewById(R.id.age_2), -1);
        // Clears the recorded alert dialogs before the age is confirmed.
        ShadowAlertDialog.reset();
        age.findViewById(R.id.age_ok).performClick();
        waitUntil(() -> text(activity, R.id.textview02).equals("74"));
        assertEquals("74", server.lastCall("UpdateUser").get("age"));
    }

    @Test
    public void textEditsAreCheckedForLengthThenSent() throws Exception {
        Dialog hobbies = open(R.id.my_page_row3);
        assertEquals("请输入您的爱好", ((TextView) hobbies.findViewById(R.id.dialog_title)).getText().toString());
        // An empty field is refused locally with a toast, before any request is sent.
        hobbies.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写内容", toast());
        EditText field = hobbies.findViewById(R.id.get_text);
        // This text is over the accepted length and is refused with the too-long toast.
        field.setText("骑车爬山游泳跑步看书听音乐旅行摄影下棋钓鱼唱歌跳舞画画写字读报");
        hobbies.findViewById(R.id.btn_ok).performClick();
        assertEquals("填写内容过长", toast());
        field.setText("爬山");
        hobbies.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> text(activity, R.id.textview03).equals("爬山"));
        // The hobby is sent to the server under the parameter hobbies.
        assertEquals("爬山", server.lastCall("UpdateUser").get("hobbies"));

        activity.findViewById(R.id.nick_btn).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        EditText nickField = nick.findViewById(R.id.get_text2);
        // The nickname dialog uses its own field and also rejects this nine-character name as too
        // long.
        nickField.setText("一个很长很长的昵称");
        nick.findViewById(R.id.btn_ok).performClick();
        assertEquals("填写内容过长", toast());
        nickField.setText("小骑");
        nick.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> text(activity, R.id.my_nickname).equals("昵称 : \n小骑"));
        // The nickname goes to the server as name and is also stored in the nickname preference.
        assertEquals("小骑", server.lastCall("UpdateUser").get("name"));
        assertEquals("小骑", prefs().getString("nickname", ""));

        activity.findViewById(R.id.name_btn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.get_text2)).setText("rider2");
        name.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> text(activity, R.id.my_username).equals("用户名 : \nrider2"));
        // The user name is checked only on screen and in the stored name preference.
        assertEquals("rider2", prefs().getString("name", ""));
    }

    @Test
    public void failedRequestsSayTheyFailedAndChangeNothing() throws Exception {
        // Routing HTTP through port 9 makes the following requests fail.
        System.setProperty("http.proxyPort", "9");
        Dialog hobbies = open(R.id.my_page_row3);
        ((EditText) hobbies.findViewById(R.id.get_text)).setText("爬山");
        hobbies.findViewById(R.id.btn_ok).performClick();
        sent("连接服务器失败!");
        // After the failure the hobby row keeps its earlier value.
        assertEquals("骑车", text(activity, R.id.textview03));

        // Clears the previous toast, so the next wait sees only a new one.
        ShadowToast.reset();
        activity.findViewById(R.id.more_page_row2).performClick();
        sent("连接服务器失败!");
        // The update check fails too, and no dialog stays showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
        avatarMenu(0);
        // In the picture-source menu item 0 is the camera and item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result arrives without data; the picture is taken from temp.jpg in external
        // storage, which is passed on to the crop step.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")),
                shadowOf(activity).getNextStartedActivity().getData());

        avatarMenu(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A gallery result carries the picked content URI, and a crop request follows.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The cropped bitmap is returned in the data extra and then uploaded as the pic parameter.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        sent("修改成功");
        assertFalse(server.lastCall("UpdateUser").get("pic").isEmpty());
    }

    @Test
    public void passwordChangeChecksItsThreeFields() throws Exception {
        avatarMenu(1);
        Dialog pass = ShadowDialog.getLatestDialog();
        EditText old = pass.findViewById(R.id.pass_get_code);
        EditText new1 = pass.findViewById(R.id.pass_new_code01);
        EditText new2 = pass.findViewById(R.id.pass_new_code02);
        // Only one new-password field is filled, so the form counts as incomplete.
        new1.setText("abc");
        pass.findViewById(R.id.pass_btn_ok).performClick();
        assertEquals("请将信息填写完整!", toast());
        old.setText("123456");
        // The two new passwords differ, so the dialog refuses them.
        new2.setText("abd");
        pass.findViewById(R.id.pass_btn_ok).performClick();
        assertEquals("两次密码输入不一致!", toast());
        // 000000 does not match the stored code 123456. No UpdateUser call is made, which idle
        // confirms once queued work has run.
        old.setText("000000");
        new2.setText("abc");
        pass.findViewById(R.id.pass_btn_ok).performClick();
        idle();
        assertNull(server.lastCall("UpdateUser"));
        old.setText("123456");
        pass.findViewById(R.id.pass_btn_ok).performClick();
        sent("修改成功");
        // The new password goes out as user_Pwd and replaces the stored code.
        assertEquals("abc", server.lastCall("UpdateUser").get("user_Pwd"));
        assertEquals("abc", prefs().getString("code", ""));
    }

    @Test
    public void switchingUserLogsInAndReloadsTheProfile() throws Exception {
        avatarMenu(2);
        // Confirming the switch starts the login screen for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent loginIntent = shadowOf(activity).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("walker");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        // A successful login finishes with result code 8 and stores user 2's id, password and
        // distance total.
        assertEquals(8, shadowOf(login).getResultCode());
        assertEquals("2", prefs().getString("user_id", ""));
        assertEquals("654321", prefs().getString("code", ""));
        assertEquals("12.80", prefs().getString("km", ""));

        // Handing result 8 back to the settings screen makes it load user 2's profile.
        shadowOf(activity).receiveResult(loginIntent, 8, null);
        waitUntil(() -> text(activity, R.id.my_nickname).equals("昵称 : \n慢行者"));
        assertEquals("散步", text(activity, R.id.textview03));
        // The label prefix is seven characters, caption, space, colon, space and line break, so
        // substring(7) leaves the user name.
        assertEquals("walker", text(activity, R.id.my_username).substring(7));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // Empty fields are refused before any request.
        assertEquals("请将信息填写完整!", toast());
        ((EditText) login.findViewById(R.id.login_user)).setText("walker");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "用户名或密码错误!".equals(toast()));
        assertFalse(login.isFinishing());
        // A wrong password keeps the login screen open and leaves the saved user id at 1.
        assertEquals("1", prefs().getString("user_id", ""));
    }

    @Test
    public void messageIsCheckedThenSent() throws Exception {
        activity.findViewById(R.id.more_page_row1).performClick();
        // The message screen is built from the intent the settings screen started.
        MyIdeaActivity idea = Robolectric.buildActivity(MyIdeaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idea.findViewById(R.id.idea_send).performClick();
        assertEquals("请填写内容", toast());
        ((EditText) idea.findViewById(R.id.idea_text)).setText("希望增加站点");
        idea.findViewById(R.id.idea_send).performClick();
        sent("留言成功");
        assertEquals("希望增加站点", server.lastCall("AddIdea").get("content"));
        // The message is sent with the saved user id.
        assertEquals("1", server.lastCall("AddIdea").get("user_id"));
    }

    @Test
    public void updateCheckOffersTheNewerVersionOnly() throws Exception {
        activity.findViewById(R.id.more_page_row2).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The title and message of the offer come from the version details the stub server
        // returns.
        assertEquals("发现新版本 1.1.5", shadowOf(update).getTitle().toString());
        assertEquals("修复了若干问题，提升了定位速度", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the offer opens the new package's address.
        assertEquals("http://bike.example/bike-v1.1.5.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // With the stored server version id set to 4, checkUpdate reports no newer version.
        Parameter.banben_id = "4";
        assertFalse(new UpdateManager(activity).checkUpdate());
    }

    @Test
    public void richPushAndShareRowsOpenTheirScreens() {
        activity.findViewById(R.id.rich_push).performClick();
        // The rich-push row starts the push library's media list screen by class name.
        assertEquals("com.baidu.android.pushservice.richmedia.MediaListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.more_page_row3).performClick();
        assertEquals(AboutMyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.qrcode).performClick();
        // Item 0 of the QR-code menu shares a text that ends with the download address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://bike.example/bike-v1.1.4.apk"));
    }
}
