/*
 * Screen for creating or editing a published 3D model. It collects a cover image, title,
 * description, detail images, main and assistant STL model files, attachments, open and original
 * flags, a price and a category, and posts them all in one EditModelApi request. When started with
 * a non-empty modelId, doAction loads the stored model and fills every field and list; otherwise
 * the form starts empty. STL picks go through a system chooser to EditModelPreviewActivity, which
 * returns a model URL and a thumbnail URL. Attachments are checked on the server by MD5 and
 * uploaded through OSSHelper only when absent. Three pairs stay index-aligned: onePieceList with
 * mainModelSurfaceAdapter, fileList with assistantModelSurfaceAdapter, and otherFileList with
 * modelAnnexAdapter.
 */
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.EditModelImageAdapter;
import com.belvebex.modelclass.adapter.ModelAnnexAdapter;
import com.belvebex.modelclass.base.BaseModelActivity;
import com.belvebex.modelclass.dialog.ModelTypeDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.OSSHelper;
import com.belvebex.modelclass.http.api.AppModelDetailsApi;
import com.belvebex.modelclass.http.api.CheckFileApi;
import com.belvebex.modelclass.http.api.EditModelApi;
import com.belvebex.modelclass.http.api.ModelRemoveApi;
import com.belvebex.modelclass.http.api.ModelTypeApi;
import com.belvebex.modelclass.http.api.UpdateImageApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.CreateFileUtils;
import com.belvebex.modelclass.utils.FileNewUtils;
import com.belvebex.modelclass.utils.GlideEngine;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.belvebex.modelclass.view.MyEditText;
import com.belvebex.modelclass.view.recyclerview.DividerItemDecoration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.the3deer.util.android.ContentUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//发布模型界面
public class EditModelActivity extends BaseModelActivity implements ModelAnnexAdapter.OnFileDeleteClick {

    /**
     * 模型预览界面返回结果的键
     */
    public static final String KEY_EDIT_MODEL_URL = "KEY_EDIT_MODEL_URL";
    /**
     * Both keys are read from the result Intent of the preview screen in onActivityResult, for the
     * two REQUEST_CODE_GENERATE cases. The preview screen must put the uploaded model URL under
     * KEY_EDIT_MODEL_URL and its thumbnail URL under this key, or null values are added to the
     * lists.
     */
    public static final String KEY_EDIT_MODEL_THUMBNAIL = "KEY_EDIT_MODEL_THUMBNAIL";

    //***********请求码
    private static final int REQUEST_CODE_LOAD_MAIN_STL_MODEL = 1101;
    /**
     * Codes 1101 to 1103 are used when launching the system file chooser, and codes 1201 and 1202
     * when launching the preview screen. onActivityResult tells the five results apart only by
     * these values, so they must stay distinct.
     */
    private static final int REQUEST_CODE_LOAD_ASSISTANT_STL_MODEL = 1102;
    /**
     * Attachment picks use this code. Files picked under it skip the preview screen and go
     * straight to the MD5 check and upload.
     */
    private static final int REQUEST_CODE_LOAD_OTHER_MODEL = 1103;
    /**
     * Passed to EditModelPreviewActivity.start after a valid main STL pick. Its result appends to
     * onePieceList and mainModelSurfaceAdapter.
     */
    private static final int REQUEST_CODE_GENERATE_MAIN_STL_MODEL = 1201;
    /**
     * The assistant counterpart of the code above. Its result appends to fileList and
     * assistantModelSurfaceAdapter instead.
     */
    private static final int REQUEST_CODE_GENERATE_ASSISTANT_STL_MODEL = 1202;

    //***********启动模型编辑界面
    public static void start(Context context, String modelId) {
        // The id travels under the extra key "modelId", the same key getExtras reads back. An
        // empty string puts the screen into new-model mode: the delete icon stays hidden and no
        // details are loaded.
        Intent intent = new Intent(context, EditModelActivity.class);
        intent.putExtra("modelId", modelId);
        context.startActivity(intent);
    }

    //***********控件
    private RelativeLayout llEditModelTop;       //顶部
    private ImageView ivEditModelBack;           //返回
    private ImageView ivEditModelDelete;         //删除
    private ImageView ivEditModelMainImage;      //主图
    private ImageView ivEditModelMainImageDelete;//主图删除
    private FrameLayout flEditModelMainImageAdd; //添加主图
    private MyEditText etEditModelTitle;         //文件名称
    private TextView etEditModelTitleLength;     //文件名称长度
    private EditText etEditModelContent;         //模型描述
    private ImageView ivEditModelAddImage;       //添加图片
    private View lineEditModelAddImage;          //添加图片分割线
    private RecyclerView recyclerEditModelAddImage;    //添加图片列表
    private ImageView ivEditModelAddMainModel;      //添加模型文件
    private View lineEditModelAddMainModel;         //添加模型文件分割线
    private RecyclerView recyclerEditModelAddMainModel;   //添加模型文件列表
    private ImageView ivEditModelAddAssistantModel; //添加辅助模型文件
    private View lineEditModelAddAssistantModel;    //添加辅助模型文件分割
    private RecyclerView recyclerEditModelAddAssistantModel;//添加辅助模型文件列表
    private ImageButton ibEditModelOpen;         //开源模型
    private TextView etEditModelPriceUnit;       //价格单位
    private MyEditText etEditModelPrice;         //模型价格
    private ImageView etEditModelOriginal;       //原创作品
    private TextView tvEditModelType;            //模型分类
    private ImageView ivEditModelAddAnnex;       //添加附件
    private View lineEditModelAddAnnex;          //添加附件分割线
    private RecyclerView recyclerEditModelAddAnnex;    //添加附件列表
    private TextView tvEditModelIssue;           //发行模型

    /**
     * An empty string means there is no cover. submitModel rejects the form while it is empty. It
     * is filled either from the loaded details or by initUpdateImageApi, which only writes it
     * while it is still empty.
     */
    private String coverImageUrl = ""; //模型主图，是个URL的地址

    /**
     * Sent as the id in EditModelApi and ModelRemoveApi. It also decides whether the delete icon
     * is shown and whether the existing details are fetched.
     */
    private String mModelId = "";        //模型Id
    /**
     * Unlike the other two image adapters, this adapter's own data list holds the detail image
     * URLs. submitModel passes getData() directly as the images field, so removing a row here is
     * all it takes to drop an image.
     */
    private EditModelImageAdapter modelDetailsImageAdapter = new EditModelImageAdapter();//模型列表图片集合
    /**
     * Shows thumbnail URLs for main models only. Item i belongs to onePieceList item i, so every
     * add and remove must touch both at the same index.
     */
    private EditModelImageAdapter mainModelSurfaceAdapter = new EditModelImageAdapter();//主体模型表面集合
    /**
     * Assistant model thumbnails. Item i pairs with fileList item i.
     */
    private EditModelImageAdapter assistantModelSurfaceAdapter = new EditModelImageAdapter();//辅助模型表面集合
    /**
     * Shows attachment file names, which are not URLs. Item i pairs with otherFileList item i, and
     * removal goes through delete(int) below.
     */
    private ModelAnnexAdapter modelAnnexAdapter = new ModelAnnexAdapter();//模型 附件集合

    /**
     * Main model file URLs, sent as onePiece. They are filled from the preview result or from
     * getOneStlPieces on load.
     */
    private List<String> onePieceList = new ArrayList<>(); //主体模型的URL地址
    /**
     * Assistant model file URLs, sent as files. submitModel requires this list to be non-empty
     * before it will publish.
     */
    private List<String> fileList = new ArrayList<>();     //辅助模型的URL地址
    /**
     * Attachment URLs, sent as otherFile. Each one is either an existing server URL returned by
     * CheckFileApi or the URL from a new upload.
     */
    private List<String> otherFileList = new ArrayList<>(); //模型附件的URL地址

    /**
     * Stays null until the user picks a category in the dialog or initModelType finds the stored
     * category. submitModel refuses to publish while it is null and parses its categoryId with
     * Integer.parseInt.
     */
    private ModelTypeApi.BeanInfo mCheckBeanInfo = null; //模型类型对象
    /**
     * Index into the dialog list, which is the server list with its first entry removed. That
     * makes it one less than the server index.
     */
    private int mPosition = 0;                               //模型分类弹窗位置

    //附件上传到OSS
    private OSSHelper ossHelper = null;

    /**
     * 保留两位小数
     */
    private DecimalFormat df = new DecimalFormat("##0.00");


    /**
     * Binds every view and sets up the four lists. Detail images use a three-column grid, main and
     * assistant thumbnails scroll horizontally, and attachments scroll vertically with a divider.
     * The activity itself handles attachment deletes.
     */
    @Override
    protected void assignViews() {
        llEditModelTop = findViewById(R.id.ll_edit_model_top);   //顶部安全高度的距离
        ivEditModelBack = findViewById(R.id.iv_edit_model_back); //返回
        ivEditModelDelete = findViewById(R.id.iv_edit_model_delete);     //删除
        ivEditModelMainImage = findViewById(R.id.iv_edit_model_main_image);  //主图
        ivEditModelMainImageDelete = findViewById(R.id.iv_edit_model_main_image_delete); //主图删除
        flEditModelMainImageAdd = findViewById(R.id.fl_edit_model_main_image_add);   //主图添加
        etEditModelTitle = findViewById(R.id.et_edit_model_title);       //标题
        etEditModelTitleLength = findViewById(R.id.et_edit_model_title_length);  //标题长度
        etEditModelContent = findViewById(R.id.et_edit_model_content);   //内容
        ivEditModelAddImage = findViewById(R.id.iv_edit_model_add_image);    ///图片添加按钮
        lineEditModelAddImage = findViewById(R.id.line_edit_model_add_image);    //图片添加分割线
        recyclerEditModelAddImage = findViewById(R.id.recycler_edit_model_add_image); //添加图片的列表
        ivEditModelAddMainModel = findViewById(R.id.iv_edit_model_add_main_model);   //添加模型文件
        lineEditModelAddMainModel = findViewById(R.id.line_edit_model_add_main_model);    //模型文件分割线
        recyclerEditModelAddMainModel = findViewById(R.id.recycler_edit_model_add_main_model);  //添加模型文件的列表
        ivEditModelAddAssistantModel = findViewById(R.id.iv_edit_model_add_assistant_model);     // 添加辅助模型图标文件
        lineEditModelAddAssistantModel = findViewById(R.id.line_edit_model_add_assistant_model);       //辅助模型图标分割线
        recyclerEditModelAddAssistantModel = findViewById(R.id.recycler_edit_model_add_assistant_model); //辅助模型图标列表
        ibEditModelOpen = findViewById(R.id.ib_edit_model_open);   //开源模型
        etEditModelPriceUnit = findViewById(R.id.et_edit_model_price_unit);       //价格单位
        etEditModelPrice = findViewById(R.id.et_edit_model_price);        //模型价格
        etEditModelOriginal = findViewById(R.id.et_edit_model_original);      //原创作品
        tvEditModelType = findViewById(R.id.tv_edit_model_type);              //作品分类
        ivEditModelAddAnnex = findViewById(R.id.iv_edit_model_add_annex);          //添加附件
        lineEditModelAddAnnex = findViewById(R.id.line_edit_model_add_annex);             //添加附件分割线
        recyclerEditModelAddAnnex = findViewById(R.id.recycler_edit_model_add_annex);     //添加附件的列表
        tvEditModelIssue = findViewById(R.id.tv_edit_model_issue);         //发布模型

        // Pads the top bar with StatusBarUtil so its content sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, llEditModelTop);//适配状态栏高度

        //***********设置列表
        recyclerEditModelAddImage.setLayoutManager(new GridLayoutManager(EditModelActivity.this, 3));
        // The grid with three columns set on the previous line shows detail images three per row.
        recyclerEditModelAddImage.setAdapter(modelDetailsImageAdapter); //模型详情图片
        recyclerEditModelAddMainModel.setLayoutManager(new LinearLayoutManager(EditModelActivity.this,
                LinearLayoutManager.HORIZONTAL, false)); //"添加模型文件"列表是横向的列表
        recyclerEditModelAddMainModel.setAdapter(mainModelSurfaceAdapter); //添加模型文件的列表
        recyclerEditModelAddAssistantModel.setLayoutManager(new LinearLayoutManager(EditModelActivity.this,
                LinearLayoutManager.HORIZONTAL, false)); //“添加辅助模型文件" 列表也是横向的
        recyclerEditModelAddAssistantModel.setAdapter(assistantModelSurfaceAdapter); //添加辅助模型文件的列表
        recyclerEditModelAddAnnex.setLayoutManager(new LinearLayoutManager(EditModelActivity.this,
                LinearLayoutManager.VERTICAL, false)); //添加附件的列表是竖着滚动的
        // Divider between attachment rows, drawn in #EEEEEE. The remaining arguments are 1 and two
        // values of 15dp converted to pixels with SizeUtils.
        recyclerEditModelAddAnnex.addItemDecoration(new DividerItemDecoration(EditModelActivity.this,
                Color.parseColor("#EEEEEE"), 1, SizeUtils.dp2px(15), SizeUtils.dp2px(15)));
        // Registers this activity as the adapter's OnFileDeleteClick, so the delete(int) method at
        // the end of the class runs when an attachment is removed.
        modelAnnexAdapter.setOnFileDeleteClick(this);
        recyclerEditModelAddAnnex.setAdapter(modelAnnexAdapter); //附件列表

        //***********文本显示
        etEditModelTitleLength.setText(getString(R.string.evaluate_content_length, 0)); //显示文件名已输入的字数

    }

    /**
     * Wires every control. Most clicks go through ClickUtils.applySingleDebouncing, so a fast
     * double tap cannot start two deletes, two uploads or two publish requests. The open-source
     * and original toggles use plain listeners, since tapping them twice just flips the state
     * back.
     */
    @Override
    protected void registerListeners() {
        //***********返回
        ClickUtils.applySingleDebouncing(ivEditModelBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //***********删除
        ClickUtils.applySingleDebouncing(ivEditModelDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends ModelRemoveApi with mModelId. The icon is visible only when getExtras
                // found a non-empty id.
                removeModel();
            }
        });

        //***********模型主图，添加
        ClickUtils.applySingleDebouncing(flEditModelMainImageAdd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true routes the uploaded image into coverImageUrl rather than the detail image
                // list.
                submitImage(true);
            }
        });
        //***********模型主图，删除
        ClickUtils.applySingleDebouncing(ivEditModelMainImageDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //***********设置图片为空
                coverImageUrl = "";
                // Clearing coverImageUrl makes submitModel reject the form until a new cover is
                // uploaded. Glide.clear also cancels any load still pending into the view.
                Glide.with(EditModelActivity.this).clear(ivEditModelMainImage);
                // Returns the cover area to its empty state: the add placeholder is shown, and the
                // delete icon and the image view are hidden.
                flEditModelMainImageAdd.setVisibility(View.VISIBLE);
                ivEditModelMainImageDelete.setVisibility(View.GONE);
                ivEditModelMainImage.setVisibility(View.GONE);
            }
        });
        //***********详情图片的删除
        modelDetailsImageAdapter.setOnImageClick(new EditModelImageAdapter.OnImageClick() {
            @Override
            public void delete(int position) {
                // Only the adapter needs changing here, because its data list is the list of
                // detail image URLs that gets submitted.
                modelDetailsImageAdapter.removeAt(position);
            }
        });
        //***********主体模型的删除
        mainModelSurfaceAdapter.setOnImageClick(new EditModelImageAdapter.OnImageClick() {
            @Override
            public void delete(int position) {
                // The URL is removed first, then the thumbnail at the same position, so both lists
                // keep matching indices. For example, with thumbnails [a,b,c] and URLs [A,B,C],
                // deleting position 1 leaves [a,c] and [A,C].
                onePieceList.remove(position); //删除对应的URL
                mainModelSurfaceAdapter.removeAt(position); //删除图片框布局
            }
        });
        //***********辅助模型的删除
        assistantModelSurfaceAdapter.setOnImageClick(new EditModelImageAdapter.OnImageClick() {
            @Override
            public void delete(int position) {
                // Same paired removal as for main models, applied to fileList and the assistant
                // thumbnails.
                fileList.remove(position);  //辅助模型URL地址的删除
                assistantModelSurfaceAdapter.removeAt(position);  //删除图片框布局
            }
        });

        //***********监听标题文本改变事件，记录字数
        etEditModelTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Counts the characters of the whole title after each edit and formats the count into
            // evaluate_content_length. For example, typing "abc" shows 3, and clearing the field
            // shows 0.
            @Override
            public void afterTextChanged(Editable s) {
                //***********记录标题输入字数
                etEditModelTitleLength.setText(getString(R.string.evaluate_content_length, s.toString().length()));
            }
        });

        //***********价格输入监听，有内容时显示单位
        etEditModelPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The unit label is shown only while the price field holds text. Typing "5" shows
                // it, and deleting back to empty hides it.
                if (s.toString().length() > 0) {
                    etEditModelPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    etEditModelPriceUnit.setVisibility(View.GONE);
                }
            }
        });

        //***********添加图片
        ClickUtils.applySingleDebouncing(ivEditModelAddImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false sends the uploaded image into the detail image list.
                submitImage(false);
            }
        });
        //***********添加模型文件
        ClickUtils.applySingleDebouncing(ivEditModelAddMainModel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage permission, then opens the chooser under code 1101. Only .stl
                // files continue to the preview screen.
                uploadMainSTLAll(); //点击添加模型文件，导入STL
            }
        });
        //***********添加辅助模型
        ClickUtils.applySingleDebouncing(ivEditModelAddAssistantModel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the main model button, but under code 1102, so the result lands in
                // fileList.
                uploadAssistantSTLAll(); //点击添加辅助模型，导入STL
            }
        });
        //***********开源
        ibEditModelOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the open-source flag. submitModel reads it as openFlag,
                // and the details load sets it from isOpenFlag.
                ibEditModelOpen.setSelected(!ibEditModelOpen.isSelected());
            }
        });
        //***********原创作品
        etEditModelOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the original-work flag, read in submitModel and restored
                // from isOriginal on load.
                etEditModelOriginal.setSelected(!etEditModelOriginal.isSelected());
            }
        });
        //***********模型分类
        ClickUtils.applySingleDebouncing(tvEditModelType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取模型类型
                EasyHttp.post(EditModelActivity.this)
                        .api(new ModelTypeApi())
                        .request(new HttpCallback<HttpData<ModelTypeApi.Bean>>(EditModelActivity.this) {
                            // The categories are fetched again on every tap, and the dialog is
                            // only built after a non-empty list arrives.
                            @Override
                            public void onSucceed(HttpData<ModelTypeApi.Bean> result) {
                                if (result != null && result.getData() != null) {
                                    if (result.getData().getList().size() > 0) {
                                        List<ModelTypeApi.BeanInfo> list = result.getData().getList();
                                        // Drops the server's first entry before the dialog sees
                                        // the list, so dialog positions are shifted by one. With
                                        // server list [X, A, B], the dialog shows [A, B], and
                                        // picking B gives position 1 while B sits at server index
                                        // 2.
                                        list.remove(0);
                                        //***********显示对话框
                                        ModelTypeDialog.getInstance(mActivity, mPosition, list, new ModelTypeDialog.OnProjectTypeListener() {
                                            @Override
                                            public void content(ModelTypeApi.BeanInfo checkBeanInfo, int position) {
                                                // The choice is kept for submitModel. mPosition lets
                                                // the next dialog open with the same item selected.
                                                mCheckBeanInfo = checkBeanInfo;
                                                mPosition = position;
                                                //显示类型文本
                                                tvEditModelType.setText(mCheckBeanInfo.getCategoryName());
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }).builder().show();
                                    }
                                }
                            }
                        });
            }
        });
        //***********添加附件
        ClickUtils.applySingleDebouncing(ivEditModelAddAnnex, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage permission and opens the chooser under code 1103. The picked
                // file is checked by MD5 and uploaded only if the server does not already have it.
                uploadOtherAll(); //上传附件
            }
        });
        //***********发布
        ClickUtils.applySingleDebouncing(tvEditModelIssue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //***********检测输入并提交
                submitModel();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing extra becomes "", which means a new model. The view used below is bound in
        // assignViews, so this must run after assignViews.
        mModelId = bundle.getString("modelId", "");
        if (mModelId != null && !mModelId.isEmpty()) {
            ivEditModelDelete.setVisibility(View.VISIBLE); //显示删除
        } else {
            ivEditModelDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading the existing model. initModelDetailsLog does nothing when mModelId is empty.
     */
    @Override
    protected void doAction() {
        //***********初始化模型
        initModelDetailsLog();
    }

    /**
     * Validates in a fixed order: cover, title, description, assistant file list, price and
     * category. The first failing check shows a toast and returns. The model-file check looks at
     * fileList, which holds the assistant model URLs. The price is multiplied by 100 before
     * sending, so "12.50" becomes 1250.0; the details load reverses this with a factor of 0.01.
     */
    private void submitModel() {
        //***********文件名
        String title = etEditModelTitle.getText().toString().trim();
        //***********模型描述
        String content = etEditModelContent.getText().toString().trim();
        //***********模型定价
        String price = etEditModelPrice.getText().toString().trim();

        // The cover URL is set only after an upload succeeds, so a cover that is still uploading
        // counts as missing here.
        if (TextUtils.isEmpty(coverImageUrl)) {
            ToastUtils.showShort("请上传头图");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入文件名");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入模型描述");
            return;
        }
        // Only the assistant list is checked; onePieceList may be empty when publishing.
        if (fileList == null || fileList.size() <= 0) {
            ToastUtils.showShort("请选择模型分件");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showShort("请输入模型价格");
            return;
        }
        // The category must come from the dialog or from initModelType's match; typing cannot set
        // it.
        if (mCheckBeanInfo == null) {
            ToastUtils.showShort("请选择模型分类");
            return;
        }
        //初始化发布
        initSaveModelApi(mModelId, coverImageUrl, title, content,
                modelDetailsImageAdapter.getData(), fileList, onePieceList, otherFileList,
                ibEditModelOpen.isSelected(), Double.parseDouble(price) * 100, etEditModelOriginal.isSelected(),
                Integer.parseInt(mCheckBeanInfo.getCategoryId()));
    }

    //***********发布
    private void initSaveModelApi(String id,
                                  String coverImage,
                                  String title,
                                  String desc,
                                  List<String> images,
                                  List<String> files,
                                  List<String> onePiece,
                                  List<String> otherFile,
                                  boolean openFlag,
                                  double price,
                                  boolean original,
                                  int category) {
        // The same request is sent whether or not mModelId is empty. Only the success path is
        // handled here: it shows a toast and closes the screen, so a new model is never reopened
        // for editing from this instance.
        EasyHttp.post(this)
                .api(new EditModelApi()
                        .setId(id)  //模型Id
                        .setCoverImage(coverImage) //主图
                        .setTitle(title)           //标题
                        .setDesc(desc)             //描述
                        .setImages(images)         //用在 产品详情的头图下面的图片集合
                        .setFiles(files)           //辅助模型文件集合
                        .setOnePiece(onePiece)     //主体模型文件集合
                        .setOtherFile(otherFile)   //附件集合
                        .setOpenFlag(openFlag)     //是否开源
                        .setPrice(price)           //定价
                        .setOriginal(original)     //是否原创
                        .setCategory(category))    //模型类型
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        ToastUtils.showShort("发布成功");
                        EditModelActivity.this.finish();
                    }
                });
    }

    //***********导入主体模型(STL)
    private void uploadMainSTLAll() {
        // Requests both storage permissions through XXPermissions. On grant, it resets
        // ContentUtils' record of provided documents and its current directory before opening the
        // chooser, so state left from an earlier pick is not reused. On denial it shows only a
        // toast.
        XXPermissions.with(this)
                // 申请存储权限
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The same reset appears in all three pick methods. Only the request code
                        // passed to askForFile differs.
                        ContentUtils.clearDocumentsProvided();
                        ContentUtils.setCurrentDir(null);
                        askForFile(REQUEST_CODE_LOAD_MAIN_STL_MODEL, "*/*"); //打开文件
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });
    }
    //***********导入辅助模型(STL)
    private void uploadAssistantSTLAll() {
        // Identical to uploadMainSTLAll apart from request code 1102.
        XXPermissions.with(this)
                // 申请存储权限
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ContentUtils.clearDocumentsProvided();
                        ContentUtils.setCurrentDir(null);
                        askForFile(REQUEST_CODE_LOAD_ASSISTANT_STL_MODEL, "*/*"); //打开文件
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });
    }
    //***********导入附件
    private void uploadOtherAll() {
        XXPermissions.with(this)
                // 申请存储权限
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ContentUtils.clearDocumentsProvided();
                        ContentUtils.setCurrentDir(null);
                        askForFile(REQUEST_CODE_LOAD_OTHER_MODEL, "*/*"); //打开文件
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });
    }

    //***********打开选择所有文件
    private void askForFile(int requestCode, String mimeType) {
        //构建Intent对象，来启动一个新的Activity或者Service。
        Intent intent = ContentUtils.createGetContentIntent(mimeType);
        //系统就就会根据条件自动寻找合适的APP来完成任务
        intent = Intent.createChooser(intent, "Select file");
        // The content intent is wrapped in a chooser. If no app can handle it, the exception is
        // printed and no result ever comes back, so nothing else happens.
        try {
            startActivityForResult(intent, requestCode); //打开文件

        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    //针对不同的选择文件进行调整
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the base implementation first. After that, only RESULT_OK results are processed,
        // so a cancelled chooser or preview changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // For the two generate codes, data carries the extras read below rather than a picked URI.
        // fileUri is then unused.
        if (resultCode == Activity.RESULT_OK) {
            //***********选择
            Uri fileUri = data.getData();

            //***********那个按钮打开的
            switch (requestCode) {
                // Resolves the picked URI to an absolute path with FileNewUtils. The extension
                // check ignores case, so "Part.STL" passes and "part.obj" shows the toast. Any
                // exception while resolving is printed and the pick is dropped.
                case REQUEST_CODE_LOAD_MAIN_STL_MODEL: {
                    try {
                        if (fileUri != null) {
                            String filePath = FileNewUtils.getFileAbsolutePath(this, fileUri);
                            //模型是STL的类别
                            if (filePath.toLowerCase().endsWith(".stl")) {
                                EditModelPreviewActivity.start(this, filePath, REQUEST_CODE_GENERATE_MAIN_STL_MODEL); //打开编辑
                            } else {
                                ToastUtils.showShort("请选择stl格式的文件");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Shows the separator, then appends the model URL and its thumbnail together so
                // both lists grow by one at the same index.
                case REQUEST_CODE_GENERATE_MAIN_STL_MODEL: {
                    try {
                        String url = data.getStringExtra(KEY_EDIT_MODEL_URL);  //模型的URL
                        String thumbnail = data.getStringExtra(KEY_EDIT_MODEL_THUMBNAIL); //模型缩略图的URL

                        lineEditModelAddMainModel.setVisibility(View.VISIBLE); //显示分割线
                        onePieceList.add(url); //模型URL
                        mainModelSurfaceAdapter.addData(thumbnail); //缩略图
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Same validation as for the main model, but it forwards to the preview screen
                // under code 1202.
                case REQUEST_CODE_LOAD_ASSISTANT_STL_MODEL: {
                    try {
                        if (fileUri != null) {
                            String filePath = FileNewUtils.getFileAbsolutePath(this, fileUri);

                            if (filePath.toLowerCase().endsWith(".stl")) {
                                EditModelPreviewActivity.start(this, filePath, REQUEST_CODE_GENERATE_ASSISTANT_STL_MODEL); //进行编辑
                            } else {
                                ToastUtils.showShort("请选择stl格式的文件");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Appends to fileList and the assistant thumbnails as a pair, which also satisfies
                // submitModel's check that fileList is non-empty.
                case REQUEST_CODE_GENERATE_ASSISTANT_STL_MODEL: {
                    try {
                        String url = data.getStringExtra(KEY_EDIT_MODEL_URL); //模型的URL地址
                        String thumbnail = data.getStringExtra(KEY_EDIT_MODEL_THUMBNAIL); //模型缩略图的URL地址

                        lineEditModelAddAssistantModel.setVisibility(View.VISIBLE); //显示分割线
                        fileList.add(url);  //辅助模型URL地址
                        assistantModelSurfaceAdapter.addData(thumbnail); //辅助模型缩略图URL地址
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Attachments skip the preview screen. A missing URI leaves the method at once.
                case REQUEST_CODE_LOAD_OTHER_MODEL: {
                    //***********选择附件
                    if (fileUri == null) {
                        return;
                    }
                    try {
                        // The path, MD5, extension and size are all computed before any network
                        // call. The MD5 and the extension identify the file in CheckFileApi, and
                        // the path and size feed the upload.
                        String path = FileNewUtils.getFileAbsolutePath(this, fileUri);
                        //文件类
                        File file = new File(path);

                        //***********计算文件的MD5
                        String md5 = EncryptUtils.encryptMD5File2String(path);
                        //***********文件后缀
                        String extName = FileUtils.getFileExtension(path);
                        //***********文件大小
                        long length = FileUtils.getLength(file);

                        //***********检查文件是否已存在
                        EasyHttp.post(EditModelActivity.this)
                                .api(new CheckFileApi()
                                        .setMd5(md5)     //设置md5
                                        .setExtName(extName)) //设置后缀
                                .request(new HttpCallback<HttpData<CheckFileApi.Bean>>(this) {
                                    // If the server already holds a file with this MD5 and
                                    // extension, its URL and name are reused and nothing is
                                    // uploaded. Otherwise the file goes to OSSHelper.
                                    @Override
                                    public void onSucceed(HttpData<CheckFileApi.Bean> result) {
                                        // Debug log lines tagged showProgressDialog==> trace which
                                        // branch ran.
                                        Log.e("showProgressDialog==>", "执行了几次了：3");
                                        if (result != null) {
                                            if (result.getData() != null) {
                                                //***********存在就直接用
                                                if (result.getData().isExist()) {
                                                    //***********在UI线程中进行下面的操作
                                                    runOnUiThread(new Runnable() {
                                                        // The URL and the display name are added in the same
                                                        // step, so otherFileList and modelAnnexAdapter stay
                                                        // index-aligned.
                                                        @Override
                                                        public void run() {
                                                            //***********设置附件显示的条目
                                                            lineEditModelAddAnnex.setVisibility(View.VISIBLE);
                                                            otherFileList.add(result.getData().getUrl()); //存储文件地址
                                                            modelAnnexAdapter.addData(result.getData().getFileName());
                                                        }
                                                    });
                                                }
                                                //不存在就上传
                                                else {
                                                    Log.e("showProgressDialog==>", "上传中：3");
                                                    // The progress dialog opens before the upload
                                                    // starts. Both the success and the failure callbacks
                                                    // dismiss it.
                                                    showProgressDialog();
                                                    // The listener is registered through getInstance
                                                    // before init starts the upload. The helper is also
                                                    // stored in ossHelper so the success callback can
                                                    // call delete on it afterwards.
                                                    ossHelper = OSSHelper.getInstance(new OSSHelper.OnOssUpLoadStateListener() {
                                                        @Override
                                                        public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId, String fileUrl) {
                                                            // The upload callback may not be on the main thread,
                                                            // so the list and view updates below are posted with
                                                            // runOnUiThread.
                                                            Log.e("showProgressDialog==>", "上传成功：3");
                                                            dismissProgressDialog();
                                                            ToastUtils.showShort("上传成功");
                                                            //在UI线程中运行，更新UI
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    //***********设置附件显示的条目
                                                                    lineEditModelAddAnnex.setVisibility(View.VISIBLE);
                                                                    //***********设置路径
                                                                    otherFileList.add(fileUrl); //存储文件地址
                                                                    //***********设置显示的文本
                                                                    modelAnnexAdapter.addData(FileUtils.getFileName(path));
                                                                }
                                                            });

                                                            // Once the success has been handled, delete is
                                                            // called on the stored helper. The failure callback
                                                            // below does not call it.
                                                            if (ossHelper != null) {
                                                                ossHelper.delete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                                            // On failure the attachment lists are left
                                                            // unchanged, so the user can pick the file again.
                                                            ToastUtils.showShort("上传失败");
                                                            Log.e("showProgressDialog==>", "上传失败：3");
                                                            //***********上传失败，就会关闭对话框
                                                            dismissProgressDialog();
                                                        }
                                                    });

                                                    //***********初始化上传
                                                    ossHelper.init(EditModelActivity.this, true, extName, path, length);
                                                }
                                            }
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    //***********从系统、相册获取
    private void submitImage(boolean isCover) {
        // Picks one image from the gallery with PictureSelector and compresses it with Luban into
        // the sandbox directory. On success the compressed file is uploaded with
        // initUpdateImageApi. Images under Luban's ignoreBy threshold of 50 are left as they are.
        // A compression error shows a toast and skips the upload.
        XXPermissions.with(this)
                // 申请存储权限
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(EditModelActivity.this)
                                .openGallery(SelectMimeType.ofImage()) //打开的是相册
                                .setImageEngine(GlideEngine.createGlideEngine()) //设置引擎
                                .setMaxSelectNum(1) //最大选择数量
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // The loop runs at most once, because setMaxSelectNum(1)
                                        // limits the pick to one image.
                                        for (LocalMedia localMedia : result) {
                                            Luban.with(EditModelActivity.this)
                                                    .load(localMedia.getRealPath()) //处理的图片
                                                    .ignoreBy(50) //压缩阈值
                                                    .setTargetDir(CreateFileUtils.getSandboxPath(EditModelActivity.this)) //压缩输出目录
                                                    .setCompressListener(new OnCompressListener() {
                                                        @Override
                                                        public void onStart() {

                                                        }

                                                        @Override
                                                        public void onSuccess(int index, File compressFile) {
                                                            // The local pick is loaded into the cover view at
                                                            // once, before the upload finishes. coverImageUrl
                                                            // is set only when the upload succeeds, so
                                                            // submitting earlier is still rejected as having no
                                                            // cover.
                                                            if (isCover) {
                                                                // Loads a content URI as a Uri when the original
                                                                // path is a content path that was neither cut nor
                                                                // compressed by the picker. Any other path is passed
                                                                // as a plain string.
                                                                Glide.with(EditModelActivity.this)
                                                                        .load(PictureMimeType.isContent(localMedia.getPath()) && !localMedia.isCut() && !localMedia.isCompressed() ?
                                                                                Uri.parse(localMedia.getPath()) :
                                                                                localMedia.getPath()) //加载图片
                                                                        .centerInside() //中心点
                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存设置
                                                                        .into(ivEditModelMainImage);  //加载
                                                            }
                                                            // Every image uploaded from this screen is
                                                            // watermarked. isCover decides whether the result
                                                            // becomes the cover or a detail image.
                                                            initUpdateImageApi(true, isCover, compressFile);
                                                        }

                                                        @Override
                                                        public void onError(int index, Throwable e) {
                                                            // No upload happens for this image, and no cover or
                                                            // detail state changes.
                                                            ToastUtils.showShort("选择图片失败");
                                                        }
                                                    }).launch();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });
    }

    //***********加载模型详情
    private void initModelDetailsLog() {
        // Fills the form from the stored model, but only when mModelId is set. Scalar fields are
        // set directly, and each list is appended to in the same order as its paired URL list. The
        // category is resolved in a second request through initModelType.
        if (mModelId != null && !mModelId.isEmpty()) {
            EasyHttp.post(this)
                    .api(new AppModelDetailsApi()
                            .setArticleId(mModelId))
                    .request(new HttpCallback<HttpData<AppModelDetailsApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<AppModelDetailsApi.Bean> result) {

                            //***********模型详情
                            if (result != null && result.getData() != null) {
                                //***********模型主图
                                coverImageUrl = result.getData().getCoverImage();
                                //***********是否显示主图
                                if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
                                    // A non-empty cover URL hides the add placeholder and shows
                                    // the image with its delete icon. An empty one does the
                                    // opposite.
                                    flEditModelMainImageAdd.setVisibility(View.GONE);
                                    ivEditModelMainImageDelete.setVisibility(View.VISIBLE);
                                    ivEditModelMainImage.setVisibility(View.VISIBLE);
                                } else {
                                    flEditModelMainImageAdd.setVisibility(View.VISIBLE);
                                    ivEditModelMainImageDelete.setVisibility(View.GONE);
                                    ivEditModelMainImage.setVisibility(View.GONE);
                                }

                                //***********主图显示
                                Glide.with(EditModelActivity.this)
                                        .asBitmap()
                                        .load(CommonConfiguration.splitResUrl(5, result.getData().getCoverImage()))
                                        .centerInside() //中心点
                                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存设置
                                        .into(new BitmapImageViewTarget(ivEditModelMainImage) {
                                            // The bitmap is first set by the base class, then
                                            // replaced by a copy with rounded corners of radius 10
                                            // from ImageUtils.toRoundCorner.
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                                ivEditModelMainImage.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                                            }
                                        });

                                //***********模型名称
                                etEditModelTitle.setText(result.getData().getTitle());
                                //***********模型内容描述
                                etEditModelContent.setText(result.getData().getDesc());
                                //***********添加图片
                                modelDetailsImageAdapter.addData(result.getData().getImages());

                                //***********主体模型
                                if (result.getData().getOneStlPieces() != null && result.getData().getOneStlPieces().size() > 0) {
                                    // Each stored piece adds its file URL to onePieceList and its
                                    // thumbnail to the adapter, so the pair stays aligned for
                                    // later deletes.
                                    for (AppModelDetailsApi.StlFilesBean item : result.getData().getOneStlPieces()) {
                                        onePieceList.add(item.getFile()); //STL地址
                                        mainModelSurfaceAdapter.addData(item.getThumbnail());
                                    }
                                }

                                //***********辅助模型
                                if (result.getData().getStlFiles() != null && result.getData().getStlFiles().size() > 0) {
                                    // Assistant pieces fill fileList and the assistant thumbnails
                                    // in the same paired way.
                                    for (AppModelDetailsApi.StlFilesBean item : result.getData().getStlFiles()) {
                                        fileList.add(item.getFile()); //STL地址
                                        assistantModelSurfaceAdapter.addData(item.getThumbnail());
                                    }
                                }

                                //***********开源,价格,原创
                                ibEditModelOpen.setSelected(result.getData().isOpenFlag());
                                // The stored price is scaled by 0.01 and formatted with df
                                // ("##0.00"): 1250 shows as "12.50" and 5 as "0.05". submitModel
                                // multiplies by 100 again on publish.
                                etEditModelPrice.setText(df.format(result.getData().getPrice() * 0.01));
                                etEditModelOriginal.setSelected(result.getData().isOriginal());
                                //***********模型类型
                                initModelType(result.getData().getCategory());

                                //***********附件
                                if (result.getData().getOtherFiles() != null && result.getData().getOtherFiles().size() > 0) {
                                    // Each attachment adds its URL to otherFileList and its file
                                    // name to the adapter, the same pairing the upload path uses.
                                    for (AppModelDetailsApi.OtherFilesBean item : result.getData().getOtherFiles()) {
                                        otherFileList.add(item.getFile());
                                        modelAnnexAdapter.addData(item.getFileName());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the full category list and compares each categoryId with the stored id as strings. A
     * match sets mCheckBeanInfo and the label. mPosition becomes the server index minus one, to
     * fit the dialog list that drops the first entry: a match at index 3 gives 2. With no match,
     * mCheckBeanInfo keeps its current value.
     */
    private void initModelType(String categoryId) {
        EasyHttp.post(this)
                .api(new ModelTypeApi())
                .request(new HttpCallback<HttpData<ModelTypeApi.Bean>>(EditModelActivity.this) {
                    @Override
                    public void onSucceed(HttpData<ModelTypeApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            if (result.getData().getList().size() > 0) {
                                for (ModelTypeApi.BeanInfo item : result.getData().getList()) {
                                    // If more than one entry matched, the last match would win,
                                    // because the loop does not stop at the first.
                                    if (item.getCategoryId().equals(categoryId)) {
                                        mCheckBeanInfo = item;
                                        mPosition = result.getData().getList().indexOf(item) - 1; //弹窗列表去掉了第一项
                                        tvEditModelType.setText(mCheckBeanInfo.getCategoryName());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //初始化图片添加api
    private void initUpdateImageApi(boolean isWatermark, boolean isCover, File file) {
        // Uploads the file under a random UUID name ending in .jpg, with the watermark flag as
        // given. isCover decides where the returned URL goes.
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setFileName(UUID.randomUUID() + ".jpg") //文件名称
                        .setFile(file) //文件
                        .setWatermark(isWatermark)) //是否加水印
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        //***********主图
                        if (isCover) {
                            // The cover URL is written only while it is empty. After the delete
                            // button clears it, the next upload fills it; if it already holds a
                            // URL, that URL is kept.
                            if (coverImageUrl == null || coverImageUrl.isEmpty()) {
                                coverImageUrl = result.getData().getUrl();
                            }

                            //***********如果主图不为空
                            if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
                                // The cover views are switched to the filled state whenever the
                                // URL is non-empty after the step above.
                                flEditModelMainImageAdd.setVisibility(View.GONE);
                                ivEditModelMainImageDelete.setVisibility(View.VISIBLE);
                                ivEditModelMainImage.setVisibility(View.VISIBLE);
                            }
                            //***********如果主图为空
                            else {
                                flEditModelMainImageAdd.setVisibility(View.VISIBLE);
                                ivEditModelMainImageDelete.setVisibility(View.GONE);
                                ivEditModelMainImage.setVisibility(View.GONE);
                            }
                        }
                        //***********模型图
                        else {
                            // Detail uploads show the separator and append the URL to the adapter,
                            // which is the list that submitModel sends.
                            lineEditModelAddImage.setVisibility(View.VISIBLE);
                            modelDetailsImageAdapter.addData(result.getData().getUrl()); //添加详情图片
                        }
                    }
                });
    }

    /**
     * Removes the model named by mModelId. On success it shows a toast and closes the screen; the
     * form state is simply discarded.
     */
    private void removeModel() {
        EasyHttp.post(this)
                .api(new ModelRemoveApi()
                        .setModelId(mModelId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        ToastUtils.showShort("删除成功");
                        finish();
                    }
                });
    }

    /**
     * Layout inflated by the base class for this screen.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_model;
    }

    /**
     * Returns false to the base class's event-bus hook.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    //移除删除模型附件
    @Override
    public void delete(int position) {
        // The URL is removed first. If any URLs remain, the row at the same index is removed from
        // the adapter. When the last one goes, the separator is hidden and the adapter gets a new
        // empty list. For example, with one attachment, deleting position 0 empties otherFileList
        // and takes the reset branch.
        otherFileList.remove(position); //移除位置
        if (otherFileList != null && otherFileList.size() > 0) {
            modelAnnexAdapter.removeAt(position);
        } else {
            lineEditModelAddAnnex.setVisibility(View.GONE);
            modelAnnexAdapter.setNewInstance(new ArrayList<>());
        }
    }
}
