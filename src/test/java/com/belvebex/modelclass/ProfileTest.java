/*
 * Exercises the personal-information screen under Robolectric against the in-process backend,
 * checking each edit both on screen and in server.db's users table. Every test opens
 * PersonalInformationActivity into pi, either after login or through the mine tab's avatar, and
 * open waits for the user name row before anything is read. Text rows are edited through child
 * activities built from the intent pi starts for a result, and their result intent is fed back
 * with result. Dialog rows are answered by tapping a view found by its text. Most steps end by
 * waiting for the save toast, which is reset once seen.
 */
package com.belvebex.modelclass;

import static android.os.Looper.getMainLooper;
import static com.belvebex.modelclass.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvebex.modelclass.activity.EditPersonalInformationActivity;
import com.belvebex.modelclass.activity.EditSpecialityActivity;
import com.belvebex.modelclass.activity.PersonalInformationActivity;
import com.belvebex.modelclass.activity.SplashActivity;
import com.belvebex.modelclass.fragment.MainMineFragment;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.BirthdayPicker;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {
    /**
     * Set by open; every helper below reads views from it.
     */
    private PersonalInformationActivity pi;

    /**
     * Reads the stored record, so assertions see what the backend saved.
     */
    private JsonObject user(String id) {
        return server.db.find("users", "userId", id);
    }

    private String text(int id) {
        return ((TextView) pi.findViewById(id)).getText().toString();
    }

    private void open(String userId) {
        login(userId);
        open(new Intent(getApplication(), PersonalInformationActivity.class));
    }

    /**
     * Both open paths end here; waiting for the user name row means the profile has loaded before
     * any row is read.
     */
    private void open(Intent intent) {
        pi = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
        waitUntil(() -> !text(personal_information_user_name).isEmpty());
    }

    /**
     * Hosts MainMineFragment in a bare AppCompatActivity, committing synchronously and idling the
     * main looper so its views exist and posted work has run before the caller taps them.
     */
    private static AppCompatActivity mineTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainMineFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        return host;
    }

    /**
     * Throws a null dereference if the click started no activity for a result.
     */
    private Intent tapForResult(int row) {
        pi.findViewById(row).performClick();
        return shadowOf(pi).getNextStartedActivityForResult().intent;
    }

    /**
     * Depth-first search that checks a view before its children and stops at the first TextView
     * whose text matches; it returns null if none does.
     */
    private static View find(View v, String text) {
        View f = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(((ViewGroup) v).getChildAt(i), text);
        }
        return f;
    }

    /**
     * Presses a dialog control by its label, so picker buttons need no ids; a missing label ends
     * in a null dereference.
     */
    private static void tap(Dialog d, String text) {
        find(d.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Resetting after a match stops the next wait for the same text from passing on this old
     * toast.
     */
    private void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    /**
     * Returns RESULT_OK with the child screen's data and waits for the save toast, so the db is
     * updated before the caller asserts.
     */
    private void result(Intent request, Intent data) {
        shadowOf(pi).receiveResult(request, Activity.RESULT_OK, data);
        waitToast("保存成功");
    }

    @Test
    public void openFromMineTabFillsEveryRow() {
        login("u1");
        AppCompatActivity host = mineTab();
        // The avatar starts the screen with a plain startActivity, and that intent is used to open
        // it.
        host.findViewById(main_mine_head_portrait).performClick();
        open(shadowOf(host).getNextStartedActivity());
        String shown = "";
        for (int row : new int[]{personal_information_user_name, personal_information_gender, personal_information_age,
                personal_information_job, personal_information_hobby, personal_information_city, personal_information_introduce}) {
            shown += text(row) + "|";
        }
        // Gender is shown as a word, tags are joined with a full-width comma, and the city row
        // joins province, city and area with spaces.
        assertEquals("小明|男|1995-06-18|设计师|建模，手办|北京市 北京市 东城区|喜欢3D打印的设计师|", shown);
    }

    @Test
    public void nameJobAndIntroAreEditedAndSaved() {
        open("u1");
        // Each row holds the view to click, the editor's expected title, the current value, the
        // new value and the user field it saves to.
        for (Object[] row : new Object[][]{{personal_information_user_name_all, "昵称", "小明", "阿明", "nickName"},
                {personal_information_job_all, "职业", "设计师", "工程师", "career"},
                {personal_information_introduce_all, "个人简介", "喜欢3D打印的设计师", "爱做手办", "desc"}}) {
            Intent request = tapForResult((int) row[0]);
            Activity edit = Robolectric.buildActivity(EditPersonalInformationActivity.class, request).setup().get();
            TextView input = edit.findViewById(et_edit_info_content);
            assertEquals(row[1] + "|" + row[2], ((TextView) edit.findViewById(tv_edit_info_title)).getText() + "|" + input.getText());
            // The padding spaces check trimming: the db must hold row[3] without them.
            input.setText(" " + row[3] + " ");
            edit.findViewById(tv_edit_info_save).performClick();
            result(request, shadowOf(edit).getResultIntent());
            assertEquals(row[3], user("u1").get((String) row[4]).getAsString());
        }
    }

    @Test
    public void specialityTagsAreAddedRemovedAndSaved() {
        open("u1");
        Intent request = tapForResult(personal_information_hobby_all);
        Activity edit = Robolectric.buildActivity(EditSpecialityActivity.class, request).setup().get();
        ViewGroup tags = edit.findViewById(ll_edit_speciality_list);
        // Tapping an existing tag removes it, and adding the typed tag brings the count back to
        // two.
        find(tags, "建模").performClick();
        ((TextView) edit.findViewById(et_edit_speciality_input)).setText("涂装");
        edit.findViewById(tv_edit_speciality_add).performClick();
        assertEquals(2, tags.getChildCount());
        edit.findViewById(tv_edit_speciality_save).performClick();
        result(request, shadowOf(edit).getResultIntent());
        // The row joins tags with a full-width comma, while the db stores a JSON array in the same
        // order.
        assertEquals("手办，涂装", text(personal_information_hobby));
        assertEquals("[\"手办\",\"涂装\"]", user("u1").get("speciality").toString());
    }

    @Test
    public void genderDialogPreselectsAndSaves() {
        open("u1");
        pi.findViewById(personal_information_gender_all).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens with u1's saved gender selected.
        assertTrue(d.findViewById(tv_gender_man).isSelected() && !d.findViewById(tv_gender_woman).isSelected());
        // Choosing an option saves at once; gender is stored as a number, 2 for the second option.
        d.findViewById(tv_gender_woman).performClick();
        waitToast("保存成功");
        assertEquals("女", text(personal_information_gender));
        assertEquals(2, user("u1").get("gender").getAsInt());
    }

    @Test
    public void unsetGenderStaysUnsetOnAnotherEdit() {
        open("u3");
        // u3 has no gender. Saving only the job must leave gender at 0 rather than write a value.
        result(tapForResult(personal_information_job_all), new Intent().putExtra(PersonalInformationActivity.KEY_PERSONAL_INFORMATION_ID, "工程师"));
        assertEquals("工程师", user("u3").get("career").getAsString());
        assertEquals(0, user("u3").get("gender").getAsInt());
    }

    @Test
    public void birthdayAndCityArePickedAndSaved() {
        open("u1");
        pi.findViewById(personal_information_age_all).performClick();
        BirthdayPicker birthday = (BirthdayPicker) ShadowDialog.getLatestDialog();
        // The date is set through the picker's API, and the month and day come back zero-padded in
        // birth: (2000, 2, 9) is stored as 2000-02-09.
        birthday.setDefaultValue(2000, 2, 9);
        tap(birthday, "确定");
        waitToast("保存成功");
        assertEquals("2000-02-09", user("u1").get("birth").getAsString());

        pi.findViewById(personal_information_city_all).performClick();
        AddressPicker city = (AddressPicker) ShadowDialog.getLatestDialog();
        city.setDefaultValue("浙江省", "杭州市", "西湖区");
        tap(city, "确定");
        waitToast("保存成功");
        assertEquals("浙江省 杭州市 西湖区", text(personal_information_city));
        String u = user("u1").toString();
        // Besides the names, the save stores an area code for the chosen district.
        assertTrue(u.contains("\"areaCode\":\"330106\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"area\":\"西湖区\""));
    }

    @Test
    public void avatarAndBackgroundAreUploadedAndSaved() throws Exception {
        // CAMERA is granted too, because the second pass takes the camera path.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        open("u1");
        // Pass 0 sets the avatar from the gallery and pass 1 the background from the camera. Each
        // pass ends with the uploaded bytes on the server matching the picked file.
        for (int i = 0; i < 2; i++) {
            pi.findViewById(i == 0 ? personal_information_head_portrait_all : personal_information_background_all).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // past PictureSelector's double-tap guard
            tap(ShadowDialog.getLatestDialog(), i == 0 ? "从手机相册选择" : "拍照");
            shadowOf(getMainLooper()).idle();
            // The gallery option starts a separate activity, while the camera option adds a
            // fragment to pi, so each pass checks a different sign that the picker started.
            assertTrue(i == 0 ? shadowOf(pi).getNextStartedActivity().getComponent().getClassName().endsWith("PictureSelectorSupporterActivity")
                    : pi.getSupportFragmentManager().findFragmentByTag("PictureOnlyCameraFragment") != null);
            File picked = pickImage();
            waitToast("保存成功");
            String path = user("u1").get(i == 0 ? "avatar" : "backgroundImage").getAsString();
            assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), server.db.files.get(path)));
        }
        waitUntil(() -> ((ImageView) pi.findViewById(personal_information_background_image)).getDrawable() != null);
    }

    @Test
    public void deniedStorageShowsToastAndUploadsNothing() {
        open("u1");
        pi.findViewById(personal_information_head_portrait_all).performClick();
        tap(ShadowDialog.getLatestDialog(), "从手机相册选择");
        waitUntil(() -> shadowOf(pi).getLastRequestedPermission() != null);
        // Answers the runtime request as denied for both permissions, using the request's own code
        // and permission list.
        pi.onRequestPermissionsResult(shadowOf(pi).getLastRequestedPermission().requestCode,
                shadowOf(pi).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitToast("获取存储权限失败");
        // The first started activity is the permission request itself.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pi).getNextStartedActivity().getAction());
        assertNull(shadowOf(pi).getNextStartedActivity()); // no gallery
        assertTrue(server.db.files.isEmpty());
    }

    @Test
    public void logoutInvalidatesTokenAndClearsSession() {
        open("u1");
        // Read before logout so the test can check that the backend dropped this token.
        String token = MMKV.defaultMMKV().decodeString("userTokenInfo");
        LoginStates events = new LoginStates();
        // events.got records what the subscriber receives while registered; logout must deliver
        // exactly -1.
        EventBus.getDefault().register(events);
        pi.findViewById(personal_information_log_out).performClick();
        // Logout is treated as done once the token key is gone from MMKV.
        waitUntil(() -> MMKV.defaultMMKV().decodeString("userTokenInfo") == null);
        EventBus.getDefault().unregister(events);
        assertEquals(Arrays.asList(-1), events.got);
        assertFalse(server.db.tokens.containsKey(token));
        assertNull(MMKV.defaultMMKV().decodeString("userIdInfo"));
        // SplashActivity is read from the application's started activities, not pi's.
        assertEquals(SplashActivity.class.getName(), shadowOf(getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
