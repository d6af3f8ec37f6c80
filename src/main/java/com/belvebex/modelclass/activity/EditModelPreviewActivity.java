/*
 * A preview screen started for a result with a local STL path; it shows the file name and a
 * placeholder image. Confirm runs two uploads in sequence. First the STL file goes to OSS through
 * OSSHelper; on success, back on the UI thread, a PNG saved from the placeholder drawable is
 * posted through UpdateImageApi. When that succeeds, both URLs are returned with RESULT_OK and the
 * screen closes. One progress dialog spans both steps; every failure path dismisses it and leaves
 * no result set.
 */
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseModelActivity;
import com.belvebex.modelclass.http.OSSHelper;
import com.belvebex.modelclass.http.api.UpdateImageApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.CreateFileUtils;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.io.File;
import java.util.UUID;

//模型预览界面：显示STL文件（占位图代替3D渲染），确认后上传模型和缩略图，把两个地址返回给发布界面
public class EditModelPreviewActivity extends BaseModelActivity {
    /**
     * Shared by start and getExtras so the extra is written and read under the same key.
     */
    private static final String KEY_STL_PATH = "stlPath";

    /**
     * The caller receives the URLs in onActivityResult under this requestCode.
     */
    public static void start(Activity activity, String stlPath, int requestCode) {
        Intent intent = new Intent(activity, EditModelPreviewActivity.class);
        intent.putExtra(KEY_STL_PATH, stlPath);
        activity.startActivityForResult(intent, requestCode);
    }

    private RelativeLayout rlModelPreviewTop;
    private ImageView ivModelPreviewBack;
    private TextView tvModelPreviewName;
    private ImageView ivModelPreviewImage;
    private TextView tvModelPreviewConfirm;

    /**
     * Empty when the extra is missing.
     */
    private String mStlPath = "";
    /**
     * Kept in a field so the callbacks can call delete(); a new instance is taken on each confirm.
     */
    private OSSHelper ossHelper = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_model_preview;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        rlModelPreviewTop = findViewById(R.id.rl_model_preview_top);
        ivModelPreviewBack = findViewById(R.id.iv_model_preview_back);
        tvModelPreviewName = findViewById(R.id.tv_model_preview_name);
        ivModelPreviewImage = findViewById(R.id.iv_model_preview_image);
        tvModelPreviewConfirm = findViewById(R.id.tv_model_preview_confirm);
        StatusBarUtil.setPaddingSmart(this, rlModelPreviewTop);
        ivModelPreviewImage.setImageResource(R.drawable.icon_model_placeholder); //代替3D渲染
    }

    @Override
    protected void getExtras(Bundle extras) {
        mStlPath = extras.getString(KEY_STL_PATH, "");
        // Relies on assignViews having already found tvModelPreviewName.
        tvModelPreviewName.setText(FileUtils.getFileName(mStlPath));
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivModelPreviewBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Debouncing keeps a quick double tap from starting two uploads.
        ClickUtils.applySingleDebouncing(tvModelPreviewConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadModel();
            }
        });
    }

    @Override
    protected void doAction() {
    }

    //***********上传STL到OSS
    private void uploadModel() {
        // The dialog stays up until an upload fails or the thumbnail reply arrives.
        showProgressDialog("上传中...", false);
        ossHelper = OSSHelper.getInstance(new OSSHelper.OnOssUpLoadStateListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId, String fileUrl) {
                // Switches to the UI thread before touching the dialog or starting the next
                // request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The helper is released in both outcomes before the flow continues.
                        ossHelper.delete();
                        uploadThumbnail(fileUrl);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ossHelper.delete();
                        dismissProgressDialog();
                        ToastUtils.showShort("上传失败");
                    }
                });
            }
        });
        // The listener is registered in getInstance above before the upload is started here with
        // the file's size.
        ossHelper.init(this, false, "stl", mStlPath, FileUtils.getLength(mStlPath));
    }

    //***********保存占位图为缩略图并上传
    private void uploadThumbnail(String fileUrl) {
        // A random name in the sandbox directory keeps repeated confirms from overwriting one
        // another's thumbnails.
        File thumbnail = new File(CreateFileUtils.getSandboxPath(this), UUID.randomUUID() + ".png");
        // The thumbnail is always the placeholder drawable saved as a PNG, never an image of the
        // model.
        ImageUtils.save(ImageUtils.drawable2Bitmap(ContextCompat.getDrawable(this, R.drawable.icon_model_placeholder)),
                thumbnail, Bitmap.CompressFormat.PNG);
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setFileName(thumbnail.getName())
                        .setFile(thumbnail)
                        .setWatermark(false))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        dismissProgressDialog();
                        // The dialog is closed on every reply. On a code other than 1, or on
                        // missing data, the screen stays open and the already uploaded STL URL is
                        // not returned.
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        // Returns the OSS URL of the STL file and the server URL of the thumbnail
                        // under the keys EditModelActivity reads.
                        setResult(RESULT_OK, new Intent()
                                .putExtra(EditModelActivity.KEY_EDIT_MODEL_URL, fileUrl)
                                .putExtra(EditModelActivity.KEY_EDIT_MODEL_THUMBNAIL, result.getData().getUrl()));
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The dialog is dismissed before the default failure handling runs.
                        dismissProgressDialog();
                        super.onFail(e);
                    }
                });
    }
}
