/*
 * Shows, pages and posts comments for one model, identified by the modelId argument. Top-level
 * comments loaded by initCommentsLog are kept in datas, and dataSort flattens each one into data,
 * the list that CommentMutiAdapter renders: the comment, its children, then an optional more row.
 * After each page or batch of children, the comment ids gathered so far are sent to fetch like
 * state for logged-in users. A picked image is compressed, previewed and uploaded before sending;
 * its uploaded URL, the text and any reply target go out as one CommentMakeRequest, and success
 * reloads the first page and resets the input. The adapter calls back into zan, reply and
 * moreChildren.
 */
package com.belvebex.modelclass.fragment.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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
import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.adapter.CommentMutiAdapter;
import com.belvebex.modelclass.base.BaseFragment;
import com.belvebex.modelclass.comment.bean.CommentEntity;
import com.belvebex.modelclass.comment.bean.CommentMoreBean;
import com.belvebex.modelclass.comment.bean.FirstLevelBean;
import com.belvebex.modelclass.comment.bean.SecondLevelBean;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppCommentApi;
import com.belvebex.modelclass.http.api.AppCommentChildrenApi;
import com.belvebex.modelclass.http.api.CheckCommentsLikesApi;
import com.belvebex.modelclass.http.api.CommentMakeApi;
import com.belvebex.modelclass.http.api.LikeCommentApi;
import com.belvebex.modelclass.http.api.UpdateImageApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.CreateFileUtils;
import com.belvebex.modelclass.utils.GlideEngine;
import com.belvebex.modelclass.view.AndroidBugInputBoxAndSoftKeyboard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ModelCommentFragment extends BaseFragment implements CommentMutiAdapter.OnCommentClick {
    /**
     * Stores the model id under "modelId" in the arguments; getExtras reads it back into mModelId,
     * which every request below sends as the object id.
     */
    public static ModelCommentFragment newInstance(String modelId) {
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        ModelCommentFragment commentFragment = new ModelCommentFragment();
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    //评论数量
    private TextView tvCommentCommentsNumber;
    //评论列表
    private SmartRefreshLayout commentCommentsRefresh;
    private RecyclerView recyclerCommentComments;

    //输入框
    private EditText etCommentContent;
    private TextView tvCommentSendContent;
    private ImageView ivCommentSendImage;
    private FrameLayout flCommentPreviewImage;
    private ImageView tvCommentPreviewImage;
    private ImageView tvCommentPreviewImageDelete;

    /**
     * File written by the compressor for the last picked image; initUpdateImageApi uploads this
     * file.
     */
    private File commentImageFile = null;
    /**
     * Result of the last successful upload; its URL is attached to the next comment, and it is set
     * to null when the preview is deleted or a comment posts.
     */
    private UpdateImageApi.Bean commentImageBean = null;
    /**
     * Reused request list; the send handler clears it and then adds exactly one request each time.
     */
    private List<CommentMakeApi.CommentMakeRequest> commentList = new ArrayList<>();
    /**
     * Paging cursor: the id of the last top-level comment received, sent as lastId to fetch the
     * next page; "" asks for the first page.
     */
    private String mLastId = "";
    private String mModelId = "";
    /**
     * Reply target id set by reply; "" when the comment being written is top-level.
     */
    private String mCommentId = "";
    /**
     * Ids of every top-level and child comment loaded so far, sent with each like-state check.
     * Nothing in this class removes entries, so the list grows across pages and refreshes.
     */
    private List<String> commentIdList = new ArrayList<>();

    private CommentMutiAdapter commentMutiAdapter;
    /**
     * Top-level comments in the order received; each keeps its own child list, which moreChildren
     * extends.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter, repeating a parent, its children and an optional more
     * row; dataSort rebuilds it from datas.
     */
    private List<MultiItemEntity> data = new ArrayList<>();


    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void assignViews(View rootView) {
        tvCommentCommentsNumber = rootView.findViewById(R.id.tv_comment_comments_number);
        commentCommentsRefresh = rootView.findViewById(R.id.comment_comments_refresh);
        recyclerCommentComments = rootView.findViewById(R.id.recycler_comment_comments);
        ivCommentSendImage = rootView.findViewById(R.id.iv_comment_send_image);
        etCommentContent = rootView.findViewById(R.id.et_comment_content);
        tvCommentSendContent = rootView.findViewById(R.id.tv_comment_send_content);
        flCommentPreviewImage = rootView.findViewById(R.id.fl_comment_preview_image);
        tvCommentPreviewImage = rootView.findViewById(R.id.tv_comment_preview_image);
        tvCommentPreviewImageDelete = rootView.findViewById(R.id.tv_comment_preview_image_delete);

        recyclerCommentComments.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter is built on data itself, so the edits dataSort makes to that list are what
        // it displays once setList or setNewInstance is called.
        commentMutiAdapter = new CommentMutiAdapter(data);
        commentMutiAdapter.setOnCommentClick(this);
        recyclerCommentComments.setAdapter(commentMutiAdapter);

        // Pull-to-refresh is turned off; new pages come only from the load-more footer, and a full
        // reload only from doAction or a posted comment.
        commentCommentsRefresh.setEnableRefresh(false);
    }

    @Override
    protected void registerListeners() {
        // When the callback passes true, a logged-in user gets a visible cursor and anyone else is
        // sent to the login screen; false hides the cursor.
        AndroidBugInputBoxAndSoftKeyboard.assistActivity(requireActivity(), true,
                state -> {
                    if (state) {
                        if (CommonConfiguration.isLogin(kv)) {
                            etCommentContent.setCursorVisible(true);
                        } else {
                            LoginVerificationCodeActivity.start(requireActivity());
                        }
                    } else {
                        etCommentContent.setCursorVisible(false);
                    }

                });

        // Passes false so mLastId is kept and the next page is appended after the comments already
        // loaded.
        commentCommentsRefresh.setOnLoadMoreListener(refreshLayout -> {
            //加载更多评论
            initCommentsLog(false);
        });


        //《删除评论图片》
        ClickUtils.applySingleDebouncing(tvCommentPreviewImageDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the preview and the uploaded reference are dropped; the send handler checks
                // commentImageBean, so the next comment goes out without an image.
                Glide.with(requireActivity()).clear(tvCommentPreviewImage);
                commentImageBean = null;
                flCommentPreviewImage.setVisibility(View.GONE);
            }
        });


        //《发表评论》
        ClickUtils.applySingleDebouncing(tvCommentSendContent, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = etCommentContent.getText().toString();
                // Empty text blocks sending even when an image has been uploaded, so an image
                // cannot be posted on its own.
                if (!commentContent.isEmpty()) {
                    commentList.clear();
                    CommentMakeApi.CommentMakeRequest commentMakeRequest = new CommentMakeApi.CommentMakeRequest();
                    commentMakeRequest.setCommentContent(commentContent);
                    // Only a finished upload counts; between picking a new image and its upload
                    // succeeding, commentImageBean is still null or still holds the previous
                    // upload.
                    if (commentImageBean != null) {
                        List<String> images = new ArrayList<>();
                        images.add(commentImageBean.getUrl());
                        commentMakeRequest.setImages(images);
                    }
                    commentMakeRequest.setObjectId(mModelId);
                    // Holds the comment chosen through reply, or "" when no reply target is set.
                    commentMakeRequest.setTargetId(mCommentId);
                    commentList.add(commentMakeRequest);
                    initCommentMakeApi(commentList);
                } else {
                    ToastUtils.showShort("请输入评论内容");
                }
            }
        });


        //《添加评论图片》
        ClickUtils.applySingleDebouncing(ivCommentSendImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are routed to login before any permission prompt or picker
                // appears.
                if (CommonConfiguration.isLogin(kv)) {
                    KeyboardUtils.hideSoftInput(etCommentContent);
                    //外部存储权限检测
                    XXPermissions.with(requireActivity())
                            .permission(Permission.WRITE_EXTERNAL_STORAGE,
                                    Permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The picker is limited to one image, so the loop below
                                    // normally runs once; each selected image would replace
                                    // commentImageFile and the preview.
                                    PictureSelector.create(requireActivity())
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .setMaxSelectNum(1)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    for (LocalMedia localMedia : result) {
                                                        // ignoreBy(50) makes Luban skip compression for
                                                        // files under 50 KB, and the output goes to the
                                                        // app's sandbox directory.
                                                        Luban.with(requireActivity())
                                                                .load(localMedia.getRealPath())
                                                                .ignoreBy(50)
                                                                .setTargetDir(CreateFileUtils.getSandboxPath(requireActivity()))
                                                                .setCompressListener(new OnCompressListener() {
                                                                    @Override
                                                                    public void onStart() {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(int index, File file) {
                                                                        commentImageFile = file;
                                                                        // The preview is loaded from the picked media's own
                                                                        // path, not the compressed file: a content-scheme
                                                                        // path that is neither cropped nor compressed is
                                                                        // parsed into a Uri, and any other path is passed as
                                                                        // a string.
                                                                        Glide.with(mContext)
                                                                                .asBitmap()
                                                                                .centerCrop()
                                                                                .load(PictureMimeType.isContent(localMedia.getPath())
                                                                                        && !localMedia.isCut()
                                                                                        && !localMedia.isCompressed()
                                                                                        ? Uri.parse(localMedia.getPath())
                                                                                        : localMedia.getPath())
                                                                                .placeholder(R.drawable.icon_head_portrait)
                                                                                .error(R.drawable.icon_head_portrait)
                                                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                .into(new BitmapImageViewTarget(tvCommentPreviewImage) {
                                                                                    @Override
                                                                                    protected void setResource(Bitmap resource) {
                                                                                        super.setResource(resource);
                                                                                        // The decoded bitmap is replaced with a rounded copy
                                                                                        // from ImageUtils.toRound.
                                                                                        tvCommentPreviewImage.setImageBitmap(ImageUtils.toRound(resource));

                                                                                    }
                                                                                });
                                                                        // The upload starts right after the preview request,
                                                                        // with watermarking on; the preview frame only
                                                                        // becomes visible once this upload succeeds.
                                                                        initUpdateImageApi(true);
                                                                    }

                                                                    @Override
                                                                    public void onError(int index, Throwable e) {
                                                                        // On a compression failure only a toast is shown,
                                                                        // and commentImageFile keeps its previous value.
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
                } else {
                    LoginVerificationCodeActivity.start(requireActivity());
                }
            }
        });


    }


    @Override
    protected void getExtras(Bundle bundle) {
        // Defaults to "" when the argument is absent, which makes initCommentsLog show a toast
        // instead of sending a request.
        mModelId = bundle.getString("modelId", "");
    }

    @Override
    protected void doAction() {
        //加载评论
        initCommentsLog(true);
    }


    /**
     * Loads one page of top-level comments for the model. true resets the cursor and replaces all
     * rows; false continues from mLastId and appends. Both paths record ids and end with a
     * like-state check.
     */
    private void initCommentsLog(boolean isRefresh) {
        if (mModelId != null && !mModelId.isEmpty()) {
            // A refresh resets the cursor so the request asks for the first page.
            if (isRefresh) {
                mLastId = "";
            }

            //获取评论
            EasyHttp.post(requireActivity())
                    .api(new AppCommentApi()
                            .setType(2)
                            .setObjectId(mModelId)
                            .setPageSize(CommonConfiguration.page)
                            .setLastId(mLastId))
                    .request(new HttpCallback<HttpData<CommentEntity>>(this) {
                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            commentCommentsRefresh.finishLoadMore();
                        }

                        @Override
                        public void onSucceed(HttpData<CommentEntity> response) {
                            // Load-more is finished on every response, even an empty or failed
                            // one, so the footer never stays spinning.
                            commentCommentsRefresh.finishLoadMore();
                            // A page counts as non-empty only when data is present and holds at
                            // least one comment; getComments() is dereferenced without a null
                            // check.
                            if (response != null
                                    && response.getData() != null
                                    && response.getData().getComments().size() > 0) {

                                // The last item's id becomes the cursor for the next load-more, so
                                // a page whose final comment has id X makes the following call
                                // send lastId X.
                                mLastId = response.getData().getComments().get(response.getData().getComments().size() - 1).getId();
                                Log.e("initCommentsLog==>", mLastId.toString());
                                // Shows the total reported in the response, not the number of
                                // comments loaded so far.
                                tvCommentCommentsNumber.setText("评论   " + response.getData().getTotalComment());

                                if (isRefresh) {
                                    // The page list replaces datas outright, and dataSort(true, 0)
                                    // clears data and rebuilds it from index 0.
                                    datas = response.getData().getComments();
                                    dataSort(true, 0);
                                } else {
                                    // The loop walks a fixed copy of the page while datas grows.
                                    for (FirstLevelBean firstLevelBean : new CopyOnWriteArrayList<>(response.getData().getComments())) {
                                        // Each comment is appended and flattened on its own.
                                        // Position is its index in datas, so dataSort skips
                                        // earlier comments and appends only the new comment's
                                        // rows; with 10 comments loaded, the first appended one
                                        // has index 10.
                                        datas.add(firstLevelBean);
                                        dataSort(false, datas.size() - 1);
                                    }

                                }

                            } else if (isRefresh) {
                                // An empty refresh leaves datas empty, so dataSort adds only the
                                // single type-4 row.
                                datas.clear();
                                datas = new ArrayList<>();
                                dataSort(true, 0);
                                // Needed because dataSort returns before notifying the adapter
                                // when datas is empty.
                                commentMutiAdapter.setList(data);
                            }


                            //评论id集合
                            if (response != null
                                    && response.getData() != null
                                    && response.getData().getComments().size() > 0) {
                                // Both the top-level ids and the ids of the children returned with
                                // them are added.
                                for (int i = 0; i < response.getData().getComments().size(); i++) {
                                    commentIdList.add(response.getData().getComments().get(i).getId());
                                    //二级评论id
                                    if (response.getData().getComments().get(i).getChildren() != null
                                            && response.getData().getComments().get(i).getChildren().size() > 0) {
                                        for (int j = 0; j < response.getData().getComments().get(i).getChildren().size(); j++) {
                                            commentIdList.add(response.getData().getComments().get(i).getChildren().get(j).getId());
                                        }
                                    }
                                }
                            }
                            // Runs after every successful response, including an empty page, and
                            // uses all ids gathered so far.
                            checkComments();
                        }

                    });

        } else {
            ToastUtils.showShort("模型id为空");
        }
    }

    /**
     * 将一级评论及其二级评论展开为列表数据，从 position 处开始追加
     */
    private void dataSort(boolean isRefresh, int position) {
        // When datas is empty, data is cleared, a single type-4 item is added and the method returns
        // early. The adapter is not notified.
        if (datas.isEmpty()) {
            data.clear();
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        // A position of 0 or less rebuilds from scratch; a positive one keeps the rows already in
        // data and appends after them.
        if (position <= 0) {
            data.clear();
        }
        // count starts at the number of existing rows, so positionCount values continue from there
        // when appending.
        int count = data.size();

        int size = datas.size();
        for (int i = 0; i < size; i++) {
            // Comments before position are skipped, but i still counts them, so the stored
            // positions stay equal to indexes in datas.
            if (i >= position) {
                FirstLevelBean firstLevelBean = datas.get(i);
                if (firstLevelBean != null) {
                    firstLevelBean.setPosition(i);
                    // Each comment adds 2 to count plus its number of children. Starting from an
                    // empty data, comment 0 with 2 children gives 0+2+2=4, stored on it and on
                    // both children; comment 1 with no children then gets 6.
                    count = count + 2;
                    List<SecondLevelBean> children = firstLevelBean.getChildren();
                    if (children != null && !children.isEmpty()) {
                        int childrenSize = children.size();
                        count = count + childrenSize;

                        // The parent row goes first, then each child with its child index, parent
                        // index and the same positionCount, so every row can be traced back to its
                        // comment in datas.
                        firstLevelBean.setPositionCount(count);
                        data.add(firstLevelBean);

                        for (int childIndex = 0; childIndex < childrenSize; childIndex++) {
                            SecondLevelBean secondLevelBean = children.get(childIndex);
                            secondLevelBean.setChildPosition(childIndex);
                            secondLevelBean.setPosition(i);
                            secondLevelBean.setPositionCount(count);
                            data.add(secondLevelBean);
                        }
                        // A more row is added when getChildCount() exceeds the children in the
                        // list, carrying the parent index, parent id and the last listed child's
                        // id. Five children with a child count of 8 give the rows parent, five
                        // children, more.
                        if (firstLevelBean.getChildCount() > childrenSize) data.add(new CommentMoreBean(i, firstLevelBean.getId(), children.get(childrenSize - 1).getId()));
                    } else {
                        firstLevelBean.setPositionCount(count);
                        data.add(firstLevelBean);
                    }
                }
            }
        }
        // A refresh calls setList and an append calls setNewInstance; both pass the same data
        // list.
        if (isRefresh) {
            commentMutiAdapter.setList(data);
        } else {
            commentMutiAdapter.setNewInstance(data);
        }


    }

    //检测评论点赞
    private void checkComments() {
        // Only logged-in users query like state; otherwise the adapter keeps whatever state it
        // already has.
        if (CommonConfiguration.isLogin(kv)) {
            //获取评论点赞状态
            EasyHttp.post(this)
                    .api(new CheckCommentsLikesApi()
                            .setCommentIdList(commentIdList))
                    .request(new HttpCallback<HttpData<CheckCommentsLikesApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<CheckCommentsLikesApi.Bean> data) {
                            if (data != null
                                    && data.getData() != null)
                                if (data.getData().getLikes().size() > 0) {
                                    // Applied only when at least one like is returned; an empty
                                    // result leaves earlier state in the adapter untouched.
                                    commentMutiAdapter.setZanState(data.getData().getLikes());
                                }
                        }

                    });
        }
    }


    /**
     * 《图片上传》
     */
    private void initUpdateImageApi(boolean isWatermark) {
        // Each upload gets a random UUID file name with a .jpg suffix.
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setFileName(UUID.randomUUID() + ".jpg")
                        .setFile(commentImageFile)
                        .setWatermark(isWatermark))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        // The preview frame is revealed only here, once the upload request
                        // succeeds, and the returned bean is stored as it is.
                        flCommentPreviewImage.setVisibility(View.VISIBLE);
                        //已上传的评论图片
                        commentImageBean = data.getData();
                    }

                });

    }

    /**
     * Posts the single-request list with type 2, the same type used when loading this model's
     * comments.
     */
    private void initCommentMakeApi(List<CommentMakeApi.CommentMakeRequest> commentList) {
        EasyHttp.post(this)
                .api(new CommentMakeApi()
                        .setType(2)
                        .setCommentObjectList(commentList))
                .request(new HttpCallback<HttpData<String>>(this) {
                    // On success the list reloads from the first page, so the new comment appears
                    // where the response places it rather than being inserted locally.
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        //刷新评论
                        initCommentsLog(true);
                        // The reply target is cleared, so the next send has no target unless
                        // reply is called again.
                        mCommentId = "";
                        ToastUtils.showShort("回复成功");
                        //清空输入框
                        KeyboardUtils.hideSoftInput(mActivity);
                        // The text, preview and image reference are reset only on success, so a
                        // failed post keeps everything for another try.
                        etCommentContent.clearFocus();
                        Glide.with(requireActivity()).clear(tvCommentPreviewImage);
                        commentImageBean = null;
                        etCommentContent.setText("");
                        flCommentPreviewImage.setVisibility(View.GONE);
                    }

                });

    }

    @Override
    public void zan(String commentId, boolean isLike) {
        // Sends a like or unlike for one comment; the response body is ignored, so any change to
        // what the row shows is left to the adapter.
        EasyHttp.post(requireActivity())
                .api(new LikeCommentApi()
                        .setCommentId(commentId)
                        .setLikes(isLike))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                    }

                });
    }

    @Override
    public void reply(String targetId) {
        // The target stays set until a comment posts successfully, so a comment sent before that
        // still goes out as a reply.
        mCommentId = targetId;
        KeyboardUtils.showSoftInput(mActivity);
        etCommentContent.requestFocus();
    }

    /**
     * position is an adapter position that must hold a CommentMoreBean. The position stored on that
     * bean is the index of the parent in datas. lastId pages through that parent's children ten at
     * a time.
     */
    @Override
    public void moreChildren(String parentCommentId, String lastId, int position) {
        EasyHttp.post(requireActivity())
                .api(new AppCommentChildrenApi()
                        .setType(2)
                        .setObjectId(mModelId)
                        .setPageSize(CommonConfiguration.page)
                        .setParentCommentId(parentCommentId)
                        .setLastId(lastId))
                .request(new HttpCallback<HttpData<List<SecondLevelBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<SecondLevelBean>> data) {
                        if (data != null
                                && data.getData() != null
                                && data.getData().size() > 0) {
                            // The more row is read at the given position before any rebuild, and
                            // its stored parent index selects the comment in datas to extend.
                            CommentMoreBean commentMoreBean = (CommentMoreBean) commentMutiAdapter.getData().get(position);
                            for (SecondLevelBean item : new CopyOnWriteArrayList<>(data.getData())) {
                                // Each child is appended to the parent's list and dataSort(false,
                                // 0) rebuilds every row from index 0, so the new children appear
                                // under their parent and a new more row is added only while the
                                // child count is still larger.
                                datas.get((int) commentMoreBean.getPosition()).getChildren().add(item);
                                dataSort(false, 0);
                            }
                        }
                        if (data != null
                                && data.getData() != null
                                && data.getData().size() > 0) {

                            for (int i = 0; i < data.getData().size(); i++) {
                                // Only the fetched children's ids are added before the like-state
                                // check.
                                commentIdList.add(data.getData().get(i).getId());
                            }
                        }
                        checkComments();
                    }

                });
    }
}
