package com.belvebex.modelclass;

import static android.os.Looper.getMainLooper;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.EditModelActivity;
import com.belvebex.modelclass.activity.EditModelPreviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.Permission;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import backend.ObjectStoreServer;

@RunWith(RobolectricTestRunner.class)
public class ModelTest extends AppTest {
    private ObjectStoreServer oss;

    @Before
    public void startObjectStore() {
        oss = ObjectStoreServer.start(server);
        System.setProperty("modelclass.oss", oss.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
        login("u1");
    }

    @After
    public void stopObjectStore() {
        oss.stop();
        System.clearProperty("modelclass.oss");
    }

    @Test
    public void opensNewAndExistingModel() {
        EditModelActivity n = open(null);
        assertEquals(View.GONE, n.findViewById(R.id.iv_edit_model_delete).getVisibility());
        assertTrue(data(n, R.id.recycler_edit_model_add_image).isEmpty() && data(n, R.id.recycler_edit_model_add_annex).isEmpty());
        JsonObject m3 = server.db.find("models", "id", "m3");
        m3.add("stlFiles", JsonParser.parseString("[{\"file\":\"model/b.stl\",\"thumbnail\":\"image/b.jpg\"}]"));
        m3.add("otherFiles", JsonParser.parseString("[{\"file\":\"other/g.pdf\",\"fileName\":\"说明.pdf\"}]"));
        EditModelActivity a = open("m3");
        waitUntil(() -> "装饰".equals(text(a, R.id.tv_edit_model_type)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_edit_model_delete).getVisibility());
        assertEquals("镂空花瓶", text(a, R.id.et_edit_model_title));
        assertEquals("适合高精度打印。", text(a, R.id.et_edit_model_content));
        assertEquals("25.90", text(a, R.id.et_edit_model_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_edit_model_main_image).getVisibility());
        assertEquals(2, data(a, R.id.recycler_edit_model_add_image).size());
        assertEquals(List.of("image/m3_vase.jpg"), data(a, R.id.recycler_edit_model_add_main_model));
        assertEquals(List.of("image/b.jpg"), data(a, R.id.recycler_edit_model_add_assistant_model));
        assertEquals(List.of("说明.pdf"), data(a, R.id.recycler_edit_model_add_annex));
        assertTrue(a.findViewById(R.id.ib_edit_model_open).isSelected());
        assertFalse(a.findViewById(R.id.et_edit_model_original).isSelected());
    }

    @Test
    public void countsTitleShowsPriceUnitAndTogglesFlags() {
        EditModelActivity a = open(null);
        assertEquals("0/50", text(a, R.id.et_edit_model_title_length));
        this.<EditText>view(a, R.id.et_edit_model_title).setText("花瓶");
        assertEquals("2/50", text(a, R.id.et_edit_model_title_length));
        View unit = a.findViewById(R.id.et_edit_model_price_unit);
        this.<EditText>view(a, R.id.et_edit_model_price).setText("9.9");
        assertEquals(View.VISIBLE, unit.getVisibility());
        this.<EditText>view(a, R.id.et_edit_model_price).setText("");
        assertEquals(View.GONE, unit.getVisibility());
        click(a.findViewById(R.id.ib_edit_model_open));
        click(a.findViewById(R.id.et_edit_model_original));
        assertTrue(a.findViewById(R.id.ib_edit_model_open).isSelected() && a.findViewById(R.id.et_edit_model_original).isSelected());
        click(a.findViewById(R.id.ib_edit_model_open));
        assertFalse(a.findViewById(R.id.ib_edit_model_open).isSelected());
    }

    @Test
    public void addsAndDeletesCoverAndImages() throws Exception {
        EditModelActivity a = open(null);
        pickImage(a.findViewById(R.id.fl_edit_model_main_image_add));
        waitUntil(() -> a.findViewById(R.id.iv_edit_model_main_image_delete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.fl_edit_model_main_image_add).getVisibility());
        pickImage(a.findViewById(R.id.iv_edit_model_add_image));
        waitUntil(() -> data(a, R.id.recycler_edit_model_add_image).size() == 1);
        assertTrue(server.db.files.containsKey(data(a, R.id.recycler_edit_model_add_image).get(0)));
        click(row(a.findViewById(R.id.recycler_edit_model_add_image), 0, R.id.iv_edit_model_image_delete));
        assertTrue(data(a, R.id.recycler_edit_model_add_image).isEmpty());
        click(a.findViewById(R.id.iv_edit_model_main_image_delete));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_edit_model_main_image_add).getVisibility());
    }

    @Test
    public void uploadsStlThroughPreviewIntoItsList() throws Exception {
        EditModelActivity a = open(null);
        click(a.findViewById(R.id.iv_edit_model_add_main_model));
        choose(a, file("notes.txt", "x"));
        assertEquals("请选择stl格式的文件", toast());
        uploadStl(a, R.id.iv_edit_model_add_main_model, "body.STL");
        uploadStl(a, R.id.iv_edit_model_add_assistant_model, "base.stl");
        assertEquals(1, data(a, R.id.recycler_edit_model_add_main_model).size());
        assertTrue(data(a, R.id.recycler_edit_model_add_assistant_model).get(0).startsWith("image/"));
        assertEquals(2, oss.objects.size());
        assertEquals("base.stl", server.db.list("files").get(1).getAsJsonObject().get("fileName").getAsString());
        click(row(a.findViewById(R.id.recycler_edit_model_add_main_model), 0, R.id.iv_edit_model_image_delete));
        assertTrue(data(a, R.id.recycler_edit_model_add_main_model).isEmpty());
    }

    @Test
    public void attachesReusesFailsAndDeletesFiles() throws Exception {
        EditModelActivity a = open(null);
        View add = a.findViewById(R.id.iv_edit_model_add_annex);
        click(add);
        choose(a, file("guide.pdf", "guide"));
        waitUntil(() -> data(a, R.id.recycler_edit_model_add_annex).equals(List.of("guide.pdf")));
        click(add);
        choose(a, file("copy.pdf", "guide"));
        waitUntil(() -> data(a, R.id.recycler_edit_model_add_annex).size() == 2);
        assertEquals("guide.pdf", data(a, R.id.recycler_edit_model_add_annex).get(1));
        assertEquals(1, oss.objects.size());
        click(row(a.findViewById(R.id.recycler_edit_model_add_annex), 0, R.id.iv_model_annex_delete));
        assertEquals(List.of("guide.pdf"), data(a, R.id.recycler_edit_model_add_annex));
        oss.stop();
        click(add);
        choose(a, file("lost.txt", "lost"));
        waitUntil(() -> "上传失败".equals(toast()));
        oss = ObjectStoreServer.start(server);
        System.setProperty("modelclass.oss", oss.url());
        click(add);
        choose(a, file("next.txt", "next"));
        waitUntil(() -> data(a, R.id.recycler_edit_model_add_annex).size() == 2);
        assertEquals("next.txt", data(a, R.id.recycler_edit_model_add_annex).get(1));
    }

    @Test
    public void uploadKeepsTheScreenResponsive() throws Exception {
        EditModelActivity a = open(null);
        oss.hold = new CountDownLatch(1);
        click(a.findViewById(R.id.iv_edit_model_add_annex));
        choose(a, file("big.txt", "big"));
        waitUntil(() -> oss.holding);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        oss.hold.countDown();
        waitUntil(() -> data(a, R.id.recycler_edit_model_add_annex).size() == 1);
    }

    @Test
    public void picksCategoryWithSavedOnePreselected() {
        EditModelActivity a = open("m3");
        waitUntil(() -> "装饰".equals(text(a, R.id.tv_edit_model_type)));
        Dialog d = category(a);
        RecyclerView r = d.findViewById(R.id.recycler_model_type_dialog);
        assertEquals(3, r.getAdapter().getItemCount());
        assertTrue(((CheckedTextView) row(r, 2, R.id.ct_model_type_dialog_check)).isChecked());
        click(row(r, 0, R.id.ct_model_type_dialog_check));
        assertFalse(d.isShowing());
        assertEquals("手办", text(a, R.id.tv_edit_model_type));
    }

    @Test
    public void submitChecksFieldsInOrder() {
        server.db.find("models", "id", "m3").add("stlFiles", JsonParser.parseString("[{\"file\":\"model/b.stl\",\"thumbnail\":\"\"}]"));
        EditModelActivity a = open("m3");
        waitUntil(() -> "装饰".equals(text(a, R.id.tv_edit_model_type)));
        View issue = a.findViewById(R.id.tv_edit_model_issue);
        this.<EditText>view(a, R.id.et_edit_model_price).setText("");
        assertEquals("请输入模型价格", submit(issue));
        click(row(a.findViewById(R.id.recycler_edit_model_add_assistant_model), 0, R.id.iv_edit_model_image_delete));
        assertEquals("请选择模型分件", submit(issue));
        this.<EditText>view(a, R.id.et_edit_model_content).setText("");
        assertEquals("请输入模型描述", submit(issue));
        this.<EditText>view(a, R.id.et_edit_model_title).setText("");
        assertEquals("请输入文件名", submit(issue));
        click(a.findViewById(R.id.iv_edit_model_main_image_delete));
        assertEquals("请上传头图", submit(issue));
    }

    @Test
    public void publishesNewModelAndEditsIt() throws Exception {
        EditModelActivity a = open(null);
        pickImage(a.findViewById(R.id.fl_edit_model_main_image_add));
        waitUntil(() -> a.findViewById(R.id.iv_edit_model_main_image_delete).getVisibility() == View.VISIBLE);
        this.<EditText>view(a, R.id.et_edit_model_title).setText("齿轮");
        this.<EditText>view(a, R.id.et_edit_model_content).setText("传动齿轮");
        uploadStl(a, R.id.iv_edit_model_add_assistant_model, "gear.stl");
        this.<EditText>view(a, R.id.et_edit_model_price).setText("12.5");
        View issue = a.findViewById(R.id.tv_edit_model_issue);
        assertEquals("请选择模型分类", submit(issue));
        click(row(category(a).findViewById(R.id.recycler_model_type_dialog), 1, R.id.ct_model_type_dialog_check));
        click(issue);
        waitUntil(a::isFinishing);
        JsonObject m = server.db.find("models", "title", "齿轮");
        assertEquals(1250, m.get("price").getAsInt());
        assertEquals("2", m.get("category").getAsString());
        assertEquals("u1", m.get("createUser").getAsString());
        assertTrue(oss.objects.containsKey("modelclass/" + m.getAsJsonArray("stlFiles").get(0).getAsJsonObject().get("file").getAsString()));
        EditModelActivity e = open(m.get("id").getAsString());
        waitUntil(() -> "工具".equals(text(e, R.id.tv_edit_model_type)));
        assertEquals("12.50", text(e, R.id.et_edit_model_price));
        this.<EditText>view(e, R.id.et_edit_model_title).setText("大齿轮");
        click(e.findViewById(R.id.tv_edit_model_issue));
        waitUntil(e::isFinishing);
        assertEquals("大齿轮", server.db.find("models", "id", m.get("id").getAsString()).get("title").getAsString());
    }

    @Test
    public void deletesExistingModel() {
        EditModelActivity a = open("m3");
        click(a.findViewById(R.id.iv_edit_model_delete));
        waitUntil(a::isFinishing);
        assertNull(server.db.find("models", "id", "m3"));
    }

    private EditModelActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditModelActivity.class).putExtra("modelId", id);
        EditModelActivity a = Robolectric.buildActivity(EditModelActivity.class, intent).setup().get();
        if (id != null) {
            waitUntil(() -> !text(a, R.id.et_edit_model_title).isEmpty());
        }
        return a;
    }

    /** A debounced click: the screen's views ignore a second click within a second. */
    private void click(View v) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String submit(View issue) {
        click(issue);
        return toast();
    }

    private String toast() {
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<?> data(Activity a, int recyclerId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(recyclerId)).getAdapter()).getData();
    }

    private View row(RecyclerView r, int position, int id) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Dialog category(Activity a) {
        click(a.findViewById(R.id.tv_edit_model_type));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private File file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Answers the file chooser the screen opened, with a file. */
    private void choose(Activity a, File f) {
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the add view and picks a small PNG in PictureSelector. */
    private void pickImage(View add) throws Exception {
        click(add);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setRealPath(png.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
    }

    /** Chooses an STL, confirms it on the preview screen and hands its result back. */
    private void uploadStl(EditModelActivity a, int addId, String name) throws Exception {
        int list = addId == R.id.iv_edit_model_add_main_model ? R.id.recycler_edit_model_add_main_model : R.id.recycler_edit_model_add_assistant_model;
        int before = data(a, list).size();
        click(a.findViewById(addId));
        choose(a, file(name, "solid " + name + "\nendsolid\n"));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        EditModelPreviewActivity p = Robolectric.buildActivity(EditModelPreviewActivity.class, started.intent).setup().get();
        assertEquals(name, text(p, R.id.tv_model_preview_name));
        click(p.findViewById(R.id.tv_model_preview_confirm));
        waitUntil(p::isFinishing);
        shadowOf(a).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(before + 1, data(a, list).size());
    }
}
