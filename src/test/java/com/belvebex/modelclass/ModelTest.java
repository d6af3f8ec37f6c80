/*
 * Drives EditModelActivity under Robolectric against the in-process backend and a fresh
 * ObjectStoreServer for each test, then reads results from the screen, from server.db and from
 * oss.objects. Each test calls open first, which builds the activity into field a; every helper
 * below looks views up on a. File pickers are answered by choose, which replays the activity's
 * latest started-for-result intent with a file Uri. STL uploads also pass through
 * EditModelPreviewActivity, and uploadStl hands that activity's result back to the edit screen by
 * hand. The store's URL reaches the app through the modelclass.oss system property.
 */
package com.belvebex.modelclass;

import static com.belvebex.modelclass.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.EditModelActivity;
import com.belvebex.modelclass.activity.EditModelPreviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.ObjectStoreServer;

@RunWith(RobolectricTestRunner.class)
public class ModelTest extends AppTest {
    /**
     * Resource ids of the four lists on the edit screen, for use with data and row: gallery
     * images, main model files, assistant model files and annexes.
     */
    private static final int IMAGES = recycler_edit_model_add_image, MAINS = recycler_edit_model_add_main_model,
            ASSISTS = recycler_edit_model_add_assistant_model, ANNEXES = recycler_edit_model_add_annex;
    /**
     * Started before each test; attachesReusesFailsAndDeletesFiles replaces it partway through, so
     * stopObjectStore stops whichever instance the field holds last.
     */
    private ObjectStoreServer oss;
    /**
     * Reassigned by each open call; opening again replaces the reference without finishing the
     * earlier activity.
     */
    private EditModelActivity a;

    @Before
    public void startObjectStore() {
        oss = ObjectStoreServer.start(server);
        // Set before any test calls open, so the address is in place before the activity is built.
        System.setProperty("modelclass.oss", oss.url());
        // Granted up front so the image and file picker flows in these tests proceed straight to
        // choosing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
        login("u1");
    }

    @After
    public void stopObjectStore() {
        oss.stop();
        // Cleared so a later test class does not inherit this store's address.
        System.clearProperty("modelclass.oss");
    }

    @Test
    public void opensNewAndExistingModel() {
        open(null);
        // A null id means a new model: there is no delete button, and the image and annex lists
        // start empty.
        assertFalse(visible(iv_edit_model_delete));
        assertTrue(data(IMAGES).isEmpty() && data(ANNEXES).isEmpty());
        // m3 is changed in server.db before open, so the activity loads these extra STL and annex
        // entries along with the rest of the saved model.
        JsonObject m3 = server.db.find("models", "id", "m3");
        m3.add("stlFiles", JsonParser.parseString("[{\"file\":\"model/b.stl\",\"thumbnail\":\"image/b.jpg\"}]"));
        m3.add("otherFiles", JsonParser.parseString("[{\"file\":\"other/g.pdf\",\"fileName\":\"说明.pdf\"}]"));
        open("m3");
        assertTrue(visible(iv_edit_model_delete) && visible(iv_edit_model_main_image));
        assertEquals("镂空花瓶 适合高精度打印。 25.90", text(et_edit_model_title) + " " + text(et_edit_model_content) + " " + text(et_edit_model_price));
        // The main-model and assistant lists hold image paths, and the assistant entry is the
        // added STL's thumbnail. The annex list holds the fileName, not the stored file path.
        assertEquals("2 [image/m3_vase.jpg] [image/b.jpg] [说明.pdf]", data(IMAGES).size() + " " + data(MAINS) + " " + data(ASSISTS) + " " + data(ANNEXES));
        // The two toggles start from m3's saved flags.
        assertTrue(sel(ib_edit_model_open) && !sel(et_edit_model_original));
    }

    @Test
    public void countsTitleShowsPriceUnitAndTogglesFlags() {
        open(null);
        // The counter is characters typed over a limit of 50: 0/50 when empty, and 2/50 after the
        // two-character title below.
        assertEquals("0/50", text(et_edit_model_title_length));
        set(et_edit_model_title, "花瓶");
        assertEquals("2/50", text(et_edit_model_title_length));
        set(et_edit_model_price, "9.9");
        // The price unit shows only while the price field is non-empty.
        assertTrue(visible(et_edit_model_price_unit));
        set(et_edit_model_price, "");
        assertFalse(visible(et_edit_model_price_unit));
        // Each toggle flips its own selection on every click, independently of the other.
        click(ib_edit_model_open);
        click(et_edit_model_original);
        assertTrue(sel(ib_edit_model_open) && sel(et_edit_model_original));
        click(et_edit_model_original);
        assertFalse(sel(et_edit_model_original));
    }

    @Test
    public void addsAndDeletesCoverAndImages() throws Exception {
        open(null);
        pickImage(fl_edit_model_main_image_add);
        // The test waits for the delete button instead of asserting straight after the pick.
        waitUntil(() -> visible(iv_edit_model_main_image_delete));
        assertFalse(visible(fl_edit_model_main_image_add));
        pickImage(iv_edit_model_add_image);
        waitUntil(() -> data(IMAGES).size() == 1);
        // Gallery entries are server paths, so the shown entry must be a key in server.db.files.
        assertTrue(server.db.files.containsKey(data(IMAGES).get(0)));
        // Deleting a row updates the adapter at once, so no wait follows.
        row(IMAGES, 0, iv_edit_model_image_delete).performClick();
        assertTrue(data(IMAGES).isEmpty());
        click(iv_edit_model_main_image_delete);
        assertTrue(visible(fl_edit_model_main_image_add));
    }

    @Test
    public void uploadsStlThroughPreviewIntoItsList() throws Exception {
        open(null);
        click(iv_edit_model_add_main_model);
        choose(file("notes.txt", "x"));
        // A non-STL file is rejected with a toast. It adds nothing to the store, which the count
        // of two objects below confirms.
        assertEquals("请选择stl格式的文件", toast());
        // The upper-case .STL extension is accepted.
        uploadStl(iv_edit_model_add_main_model, MAINS, "body.STL");
        uploadStl(iv_edit_model_add_assistant_model, ASSISTS, "base.stl");
        assertTrue(data(ASSISTS).get(0).startsWith("image/"));
        // Two objects, one for each accepted STL upload.
        assertEquals(2, oss.objects.size());
        row(MAINS, 0, iv_edit_model_image_delete).performClick();
        assertTrue(data(MAINS).isEmpty());
    }

    @Test
    public void attachesReusesFailsAndDeletesFiles() throws Exception {
        open(null);
        // The latch keeps the first upload in flight, so the dialog can be checked while the
        // upload is still pending.
        oss.hold = new CountDownLatch(1);
        attach(file("guide.pdf", "guide"));
        waitUntil(() -> oss.holding);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the upload does not block the screen
        oss.hold.countDown();
        waitUntil(() -> data(ANNEXES).equals(List.of("guide.pdf")));
        // copy.pdf has the same content as guide.pdf. The new entry reads guide.pdf and the store
        // still holds one object, so matching content reuses the earlier upload instead of storing
        // it twice.
        attach(file("copy.pdf", "guide"));
        waitUntil(() -> data(ANNEXES).size() == 2);
        assertEquals("guide.pdf", data(ANNEXES).get(1));
        assertEquals(1, oss.objects.size());
        // Deleting row 0 leaves the reused entry, which also reads guide.pdf.
        row(ANNEXES, 0, iv_model_annex_delete).performClick();
        assertEquals(List.of("guide.pdf"), data(ANNEXES));
        // With the store down, the upload ends in a failure toast and the list keeps its single
        // entry.
        oss.stop();
        attach(file("lost.txt", "lost"));
        waitUntil(() -> "上传失败".equals(toast()));
        // A new store replaces the stopped one, and its URL is published again before the next
        // attach.
        oss = ObjectStoreServer.start(server);
        System.setProperty("modelclass.oss", oss.url());
        attach(file("next.txt", "next"));
        waitUntil(() -> data(ANNEXES).size() == 2);
        assertEquals("next.txt", data(ANNEXES).get(1));
    }

    @Test
    public void picksCategoryWithSavedOnePreselected() {
        open("m3");
        RecyclerView r = category().findViewById(recycler_model_type_dialog);
        // The dialog lists three categories; row 2 is checked because it matches m3's saved
        // category.
        assertEquals(3, r.getAdapter().getItemCount());
        assertTrue(((CheckedTextView) row(r, 2).findViewById(ct_model_type_dialog_check)).isChecked());
        // Tapping a row closes the dialog at once and writes that category's name into the type
        // label.
        row(r, 0).findViewById(ct_model_type_dialog_check).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("手办", text(tv_edit_model_type));
    }

    @Test
    public void submitChecksFieldsInOrder() {
        // An STL entry with an empty thumbnail still counts as an assistant file until its row is
        // deleted below.
        server.db.find("models", "id", "m3").add("stlFiles", JsonParser.parseString("[{\"file\":\"model/b.stl\",\"thumbnail\":\"\"}]"));
        open("m3");
        set(et_edit_model_price, "");
        // submit stops at the first failing check, in the order cover, title, description,
        // assistant files, price. Each step below breaks one field earlier in that order, so the
        // toast moves up one place each time.
        assertEquals("请输入模型价格", submit());
        row(ASSISTS, 0, iv_edit_model_image_delete).performClick();
        assertEquals("请选择模型分件", submit());
        set(et_edit_model_content, "");
        assertEquals("请输入模型描述", submit());
        set(et_edit_model_title, "");
        assertEquals("请输入文件名", submit());
        click(iv_edit_model_main_image_delete);
        assertEquals("请上传头图", submit());
        // A model stored without coverImage fails the cover check straight after it loads.
        server.db.find("models", "id", "m3").remove("coverImage"); // saved without a cover
        open("m3");
        assertEquals("请上传头图", submit());
    }

    @Test
    public void publishesNewModel() throws Exception {
        open(null);
        pickImage(fl_edit_model_main_image_add);
        waitUntil(() -> visible(iv_edit_model_main_image_delete));
        set(et_edit_model_title, "齿轮");
        set(et_edit_model_content, "传动齿轮");
        uploadStl(iv_edit_model_add_assistant_model, ASSISTS, "gear.stl");
        set(et_edit_model_price, "12.5");
        // Every other field is valid at this point, so the category check, which runs after price,
        // gives the toast.
        assertEquals("请选择模型分类", submit());
        row(category().findViewById(recycler_model_type_dialog), 1).findViewById(ct_model_type_dialog_check).performClick();
        submit();
        // With all fields valid, submitting finishes the activity once the save is done.
        waitUntil(a::isFinishing);
        JsonObject m = server.db.find("models", "title", "齿轮");
        // Price is stored as an integer in cents (12.5 becomes 1250), category as the picked row's
        // id, and createUser as the logged-in user.
        assertEquals("1250 2 u1", m.get("price") + " " + m.get("category").getAsString() + " " + m.get("createUser").getAsString());
        String stl = m.getAsJsonArray("stlFiles").get(0).getAsJsonObject().get("file").getAsString();
        // The store holds the STL under the saved file path with a modelclass/ prefix.
        assertTrue(oss.objects.containsKey("modelclass/" + stl));
    }

    @Test
    public void deletesExistingModel() {
        open("m3");
        // There is no confirmation step: one click finishes the activity and removes m3 from the
        // db.
        click(iv_edit_model_delete);
        waitUntil(a::isFinishing);
        assertNull(server.db.find("models", "id", "m3"));
    }

    /**
     * For an existing id it waits until the type label is filled, and tests treat that as the
     * model having loaded, so fields can be read right after open returns.
     */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditModelActivity.class).putExtra("modelId", id);
        a = Robolectric.buildActivity(EditModelActivity.class, intent).setup().get();
        if (id != null) {
            waitUntil(() -> !text(tv_edit_model_type).isEmpty());
        }
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    /**
     * Taps the publish button and returns the toast that follows.
     */
    private String submit() {
        click(tv_edit_model_issue);
        return toast();
    }

    private void set(int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private boolean visible(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean sel(int id) {
        return a.findViewById(id).isSelected();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<String> data(int recyclerId) {
        return (List<String>) ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(recyclerId)).getAdapter()).getData();
    }

    private View row(int recyclerId, int position, int id) {
        return row(a.findViewById(recyclerId), position).findViewById(id);
    }

    /**
     * Taps the type label and waits until ShadowDialog reports a showing dialog, then returns that
     * dialog.
     */
    private Dialog category() {
        click(tv_edit_model_type);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Names can differ while content is the same, which is what the reuse check in
     * attachesReusesFailsAndDeletesFiles needs.
     */
    private File file(String name, String content) throws Exception {
        return Files.writeString(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).toPath(), content).toFile();
    }

    /**
     * Answers the latest started-for-result intent with RESULT_OK and a file Uri, as a system
     * picker would. It assumes the preceding click started such an intent.
     */
    private void choose(File f) {
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private void attach(File f) {
        click(iv_edit_model_add_annex);
        choose(f);
    }

    private void pickImage(int addId) throws Exception {
        click(addId);
        pickImage();
    }

    /**
     * The test picks a minimal ASCII STL and builds the preview from the next intent the edit
     * screen started, which is the second started-for-result intent after the one choose consumed.
     * It then confirms, returns the preview's result code and intent to the edit screen, and
     * checks that the list grew by one.
     */
    private void uploadStl(int addId, int listId, String name) throws Exception {
        int before = data(listId).size();
        click(addId);
        choose(file(name, "solid " + name + "\nendsolid\n"));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        EditModelPreviewActivity p = Robolectric.buildActivity(EditModelPreviewActivity.class, started.intent).setup().get();
        assertEquals(name, ((TextView) p.findViewById(tv_model_preview_name)).getText().toString());
        click(p.findViewById(tv_model_preview_confirm));
        waitUntil(p::isFinishing);
        shadowOf(a).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(before + 1, data(listId).size());
    }
}
