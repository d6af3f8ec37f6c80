/*
 * Shows an article's comment thread, lets a logged-in user post a comment or a reply with one
 * optional image, and pages in first-level comments and extra replies from the server. Server
 * pages arrive in datas as first-level comments with nested replies. dataSort flattens them into
 * data, the row list that CommentMutiAdapter draws: a comment row, its reply rows and a load-more
 * row when the server reports more replies than are loaded. Every load also adds comment and reply
 * ids to commentIdList, and checkComments sends that list to fetch the user's like state. Reply,
 * like and load-more-replies actions come back from the adapter through the OnCommentClick
 * callbacks implemented here.
 */
package com.belvebex.modelclass.fragment.article;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CommentFragment extends BaseFragment implements CommentMutiAdapter.OnCommentClick {
    private TextView tvCommentCommentsNumber;//文章总评论
    private SmartRefreshLayout commentCommentsRefresh;//刷新控件
    private RecyclerView recyclerCommentComments;//文章评论
    private ImageView ivCommentSendImage;//+评论图片
    private EditText etCommentContent;//评论内容
    private TextView tvCommentSendContent;//评论发送
    private FrameLayout flCommentPreviewImage;//图片预览布局
    private ImageView tvCommentPreviewImage;//图片预览
    private ImageView tvCommentPreviewImageDelete;//删除图片预览
    /**
     * Holds the compressed file from the image picker's onSuccess. initUpdateImageApi reads it, so
     * it must be set before that upload starts.
     */
    private File commentImageFile = null;//已选择未上传的评论图片文件
    /**
     * Set only when the image upload succeeds. The send handler attaches its URL, and both the
     * delete button and a successful post set it back to null.
     */
    private UpdateImageApi.Bean commentImageBean = null;//已选择过上传的评论图片文件信息
    /**
     * Cleared before each send, so every post request carries exactly one comment object.
     */
    private List<CommentMakeApi.CommentMakeRequest> commentList = new ArrayList<>();//评论内容列表
    /**
     * Paging cursor: the id of the last first-level comment on the latest page. An empty value
     * asks for the first page.
     */
    private String mLastId = "";//上一页最后一条数据id
    private String mArticleId = "";//文章id
    private boolean mIsShowState = false;//是否展示审核状态
    //二级评论控制
    private String mCommentId = "";//父类id
    //评论列表
    private CommentMutiAdapter commentMutiAdapter;
    /**
     * Ids of every loaded comment and reply, appended on each comment page and each reply page.
     * checkComments sends the whole list.
     */
    private List<String> commentIdList = new ArrayList<>();
    /**
     * First-level comments as returned by the server, each carrying its own child list. dataSort
     * reads this list and never changes its order.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter. The adapter is built on this same list instance, and
     * dataSort clears or appends to it in place.
     */
    private List<MultiItemEntity> data = new ArrayList<>();//多布局评论列表

    /**
     * The argument keys must match the ones read in getExtras, or the fragment starts with an
     * empty article id and the first load stops with a toast.
     */
    public static CommentFragment newInstance(String articleId,boolean isShowState) {
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        args.putBoolean("isShowState", isShowState);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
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
        // The adapter wraps the data list itself. Later changes to data only appear once dataSort
        // passes the list back through setList or setNewInstance.
        recyclerCommentComments.setLayoutManager(new LinearLayoutManager(mContext));
        commentMutiAdapter = new CommentMutiAdapter(data);
        commentMutiAdapter.setOnCommentClick(this);
        recyclerCommentComments.setAdapter(commentMutiAdapter);
        // Pull-to-refresh is turned off, so the only list gesture is load-more, which calls
        // initCommentsLog(false). Full reloads happen only on first display and after a successful
        // post.
        commentCommentsRefresh.setEnableRefresh(false);
        //禁止刷新
    }

    @Override
    protected void registerListeners() {
        // Reacts to the soft keyboard. When it opens, a logged-in user gets a visible cursor and
        // anyone else is sent to the login screen. When it closes, the cursor is hidden.
        AndroidBugInputBoxAndSoftKeyboard.assistActivity(requireActivity(), true, new AndroidBugInputBoxAndSoftKeyboard.OnChangeListener() {
            @Override
            public void showChange(boolean state) {
                if (state) {
                    if (CommonConfiguration.isLogin(kv)) {
                        etCommentContent.setCursorVisible(true);
                    } else {
                        LoginVerificationCodeActivity.start(requireActivity());
                    }
                } else {
                    etCommentContent.setCursorVisible(false);
                }
            }
        });
        commentCommentsRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initCommentsLog(false);
            }
        });
        ClickUtils.applySingleDebouncing(tvCommentPreviewImageDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the preview image and drops the uploaded image info, so the next post
                // goes out as text only.
                Glide.with(requireActivity()).clear(tvCommentPreviewImage);
                commentImageBean = null;
                flCommentPreviewImage.setVisibility(View.GONE);
            }
        });
        //发布评论
        ClickUtils.applySingleDebouncing(tvCommentSendContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank-but-not-empty text such as spaces passes this check, because only isEmpty
                // is tested.
                String content = etCommentContent.getText().toString();
                if (!content.isEmpty()) {
                    commentList.clear();
                    CommentMakeApi.CommentMakeRequest commentMakeRequest = new CommentMakeApi.CommentMakeRequest();
                    commentMakeRequest.setCommentContent(content);
                    // Only an image whose upload has finished is attached. A picked image still
                    // uploading is not included yet.
                    if (commentImageBean != null) {
                        List<String> images = new ArrayList<>();
                        images.add(commentImageBean.getUrl());
                        commentMakeRequest.setImages(images);
                    }
                    commentMakeRequest.setObjectId(mArticleId);
                    // An empty mCommentId means a top-level comment. reply() sets it to a target
                    // id, and a successful post resets it.
                    commentMakeRequest.setTargetId(mCommentId);
                    commentList.add(commentMakeRequest);
                    initCommentMakeApi(commentList);
                } else {
                    ToastUtils.showShort("请输入评论内容");
                }
            }
        });
        //选择图片
        ClickUtils.applySingleDebouncing(ivCommentSendImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an image needs login because the compressed result is uploaded right
                // away.
                if (CommonConfiguration.isLogin(kv)) {
                    KeyboardUtils.hideSoftInput(etCommentContent);
                    // 申请多个权限
                    XXPermissions.with(requireActivity())
                            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The gallery allows one image, so the loop below normally
                                    // runs once. Each result would still overwrite the same file
                                    // and upload fields.
                                    PictureSelector.create(requireActivity())
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .setMaxSelectNum(1)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    // 结果回调
                                                    for (LocalMedia media : result) {
                                                        // Luban compresses the picked file into the app's
                                                        // sandbox directory. Its ignoreBy(50) setting leaves
                                                        // images under 50 KB uncompressed.
                                                        Luban.with(requireActivity())
                                                                .load(media.getRealPath())
                                                                .ignoreBy(50)
                                                                .setTargetDir(CreateFileUtils.getSandboxPath(requireActivity()))
                                                                .setCompressListener(new OnCompressListener() { //设置回调
                                                                            @Override
                                                                            public void onStart() {
                                                                                //压缩开始前调用，可以在方法内启动 loading UI
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int i, File compressFile) {
                                                                                // The compressed file is what gets uploaded. The
                                                                                // preview below loads the original media path,
                                                                                // parsed as a Uri when it is a content path that was
                                                                                // neither cropped nor compressed by the picker.
                                                                                commentImageFile = compressFile;
                                                                                Glide.with(mContext).asBitmap()
                                                                                        .centerCrop()
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ?
                                                                                                Uri.parse(media.getPath()) : media.getPath())
                                                                                        .placeholder(R.drawable.icon_head_portrait)
                                                                                        .error(R.drawable.icon_head_portrait)
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(tvCommentPreviewImage) {
                                                                                            @Override
                                                                                            protected void setResource(final Bitmap resource) {
                                                                                                super.setResource(resource);
                                                                                                // 预览显示为圆形图片
                                                                                                tvCommentPreviewImage.setImageBitmap(ImageUtils.toRound(resource));
                                                                                            }
                                                                                        });
                                                                                // The upload starts as soon as compression ends,
                                                                                // with the watermark flag set. The preview frame is
                                                                                // shown only when the upload succeeds, in
                                                                                // initUpdateImageApi.
                                                                                initUpdateImageApi(true);
                                                                                // 压缩成功后调用，返回压缩后的图片文件
                                                                            }

                                                                            // On compression failure nothing is uploaded and the
                                                                            // earlier image info, if any, stays in place.
                                                                            @Override
                                                                            public void onError(int i, Throwable throwable) {
                                                                                // 当压缩过程出现问题时调用
                                                                                ToastUtils.showShort("选择图片失败");

                                                                            }
                                                                        }).launch();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    // 取消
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
    protected void getExtras(Bundle savedInstanceState) {
        // The values are read with defaults. A missing articleId gives an empty string, which
        // initCommentsLog rejects.
        mArticleId = savedInstanceState.getString("articleId", "");
        mIsShowState = savedInstanceState.getBoolean("isShowState", false);
    }

    @Override
    protected void doAction() {
        // The first display always loads page one from an empty cursor.
        initCommentsLog(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_comment;
    }

    //查询文章评论列表
    private void initCommentsLog(boolean isRefresh) {
        // Without an article id no request is sent and any load-more spinner is left running,
        // since finishLoadMore is only called in the callbacks.
        if (mArticleId == null || mArticleId.isEmpty()) {
            ToastUtils.showShort("文章id为空");
            return;
        }
        // A refresh resets the cursor so the server returns the first page. Load-more keeps the
        // last id from the previous page.
        if (isRefresh) mLastId = "";
        // Requests one page of first-level comments for the article. CommonConfiguration.page sets
        // the page size and mLastId sets the page start.
        EasyHttp.post(requireActivity()).api(new AppCommentApi().setType(1).setObjectId(mArticleId).setPageSize(CommonConfiguration.page).setLastId(mLastId)).request(new HttpCallback<HttpData<CommentEntity>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                commentCommentsRefresh.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData<CommentEntity> response) {
                commentCommentsRefresh.finishLoadMore();
                if (response != null && response.getData() != null && response.getData().getComments().size() > 0) {
                    // The cursor moves to the last comment of this page. For example, a page whose
                    // last comment id is "c20" makes the next load-more ask for comments after
                    // "c20".
                    mLastId = response.getData().getComments().get(response.getData().getComments().size() - 1).getId();
                    Log.e("initCommentsLog==>", mLastId.toString());
                    tvCommentCommentsNumber.setText("评论   " + response.getData().getTotalComment());
                    if (isRefresh) {
                        // A refresh replaces datas with the server's list, and dataSort(true, 0)
                        // rebuilds every row from index 0.
                        datas = response.getData().getComments();
                        dataSort(true, 0);
                    } else {
                        // Each new comment is appended and dataSort is told to start at its index,
                        // so only that comment's rows are appended. If datas had been empty, the
                        // index is 0 and the rows are rebuilt from scratch.
                        for (FirstLevelBean entity : new CopyOnWriteArrayList<>(response.getData().getComments())) {
                            datas.add(entity);
                            dataSort(false, datas.size() - 1);
                        }
                    }
                } else {
                    // An empty refresh clears the list. dataSort then puts the placeholder row in
                    // data but returns before reaching the adapter, so setList is called here.
                    if (isRefresh) {
                        datas.clear();
                        datas = new ArrayList<>();
                        dataSort(true, 0);
                        commentMutiAdapter.setList(data);
                    }
                }
                // Collects ids of the page's comments and their nested replies so their like state
                // can be checked.
                if (response != null && response.getData() != null && response.getData().getComments().size() > 0) {
                    for (int i = 0; i < response.getData().getComments().size(); i++) {
                        commentIdList.add(response.getData().getComments().get(i).getId());
                        if (response.getData().getComments().get(i).getChildren() != null && response.getData().getComments().get(i).getChildren().size() > 0) {
                            for (int j = 0; j < response.getData().getComments().get(i).getChildren().size(); j++) {
                                commentIdList.add(response.getData().getComments().get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                }
                // Runs after both success and empty pages. It does nothing when logged out.
                checkComments();//校验评论和回复是否被点赞
            }
        });

    }

    /**
     * 评论列表数据排序
     *
     * @param isRefresh 是否刷新
     * @param position  数据的更新索引开始位置
     */
    private void dataSort(boolean isRefresh, int position) {
        // When there are no comments, data is cleared and a single row of item type 4 is added as
        // the empty placeholder.
        if (datas.isEmpty()) {
            //空数据占位
            data.clear();
            // The anonymous item with type 4 is the empty-list placeholder row drawn by the
            // adapter.
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        // A start index of 0 or less rebuilds all rows. A positive index keeps the rows already
        // built and appends rows for datas from that index on.
        if (position <= 0) data.clear();

        // positionCount starts from the rows already present and grows as comments are added. For
        // example, with data empty and position 0, a comment with 2 loaded replies gives 0+2+2 =
        // 4. A following comment with no replies gives 4+2 = 6.
        int positionCount = data.size();

        int i = 0, size = datas.size();
        while (i < size) {
            if (i >= position) {
                FirstLevelBean entity = datas.get(i);
                if (entity != null) {
                    // Each comment row and its reply rows record the comment's index in datas.
                    // Load-more-replies later uses this index to find the parent again.
                    entity.setPosition(i);
                    positionCount += 2;

                    List<SecondLevelBean> children = entity.getChildren();
                    if (children != null && !children.isEmpty()) {
                        int count = children.size();
                        positionCount += count;
                        entity.setPositionCount(positionCount);
                        data.add(entity);
                        int j = 0;
                        while (j < count) {
                            SecondLevelBean bean = children.get(j);
                            bean.setChildPosition(j);
                            bean.setPosition(i);
                            bean.setPositionCount(positionCount);
                            data.add(bean);
                            j++;
                        }
                        // A load-more row is added only when the server's child count is above the
                        // number of loaded replies. It carries the parent index, the parent id and
                        // the last loaded reply id, which moreChildren uses as its cursor.
                        if (entity.getChildCount() > count) data.add(new CommentMoreBean(i, entity.getId(), children.get(count - 1).getId()));
                    } else {
                        entity.setPositionCount(positionCount);
                        data.add(entity);
                    }
                }
            }

            i++;
        }

        // A refresh hands the rows to the adapter with setList. Appends use setNewInstance with
        // the same data list.
        if (isRefresh) {
            commentMutiAdapter.setList(data);
        } else {
            commentMutiAdapter.setNewInstance(data);
        }
    }

    //校验评论和回复是否被点赞
    private void checkComments() {
        // Logged-out users have no like state, so no request is made. A response with no likes
        // leaves the adapter unchanged.
        if (CommonConfiguration.isLogin(kv)) {
            EasyHttp.post(this).api(new CheckCommentsLikesApi().setCommentIdList(commentIdList)).request(new HttpCallback<HttpData<CheckCommentsLikesApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<CheckCommentsLikesApi.Bean> data) {
                    if (data != null && data.getData() != null && data.getData().getLikes().size() > 0) {
                        commentMutiAdapter.setZanState(data.getData().getLikes());

                    }
                }
            });
        }
    }

    /**
     * 上传评论图片，只有一张，图片压缩成功后调用
     */
    private void initUpdateImageApi(boolean isWatermark) {
        // Uploads commentImageFile under a random UUID file name ending in .jpg. The watermark
        // flag comes from the caller.
        EasyHttp.post(this).api(new UpdateImageApi().setFileName(UUID.randomUUID() + ".jpg").setFile(commentImageFile).setWatermark(isWatermark)).request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                flCommentPreviewImage.setVisibility(View.VISIBLE);
                // The returned info, including the URL, is kept for the next post. The preview
                // frame becomes visible only at this point.
                commentImageBean = data.getData();
            }
        });
    }

    //发布评论
    private void initCommentMakeApi(List<CommentMakeApi.CommentMakeRequest> commentList) {
        // Posts the single-item list. A successful post resets the reply target, reloads the
        // thread from page one and clears the input, image and preview.
        EasyHttp.post(this).api(new CommentMakeApi().setType(1).setCommentObjectList(commentList)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // Clearing the target before the reload means the next post is a top-level comment
                // unless reply is called again.
                mCommentId = "";
                initCommentsLog(true);
                ToastUtils.showShort("回复成功");
                KeyboardUtils.hideSoftInput(mActivity);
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
        // Sends a like or unlike for one comment. The response body is not used and the adapter is
        // not updated here.
        EasyHttp.post(requireActivity()).api(new LikeCommentApi().setCommentId(commentId).setLikes(isLike)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {

            }
        });
    }

    @Override
    public void reply(String targetId) {
        // Stores the reply target for the next send and opens the keyboard on the input. The
        // target stays in place until a post succeeds.
        mCommentId = targetId;
        KeyboardUtils.showSoftInput(mActivity);
        etCommentContent.requestFocus();
    }

    @Override
    public void moreChildren(String parentCommentId, String lastId, int position) {
        // Fetches the next page of replies for one comment, starting after lastId, which comes
        // from the load-more row.
        EasyHttp.post(requireActivity()).api(new AppCommentChildrenApi().setType(1).setObjectId(mArticleId).setPageSize(CommonConfiguration.page).setParentCommentId(parentCommentId).setLastId(lastId)).request(new HttpCallback<HttpData<List<SecondLevelBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<SecondLevelBean>> data) {
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // The adapter row at position must be the CommentMoreBean that was clicked.
                    // Its stored index points back to the parent comment in datas.
                    CommentMoreBean bean = (CommentMoreBean) commentMutiAdapter.getData().get(position);
                    for (SecondLevelBean entity : new CopyOnWriteArrayList<>(data.getData())) {
                        // Each reply is added to the parent's child list and the full row list is
                        // rebuilt from index 0. The load-more row then reappears only while the
                        // child count is still above the loaded replies.
                        datas.get((int) bean.getPosition()).getChildren().add(entity);
                        dataSort(false, 0);
                    }
                }
                // The new reply ids are added so the next like-state check covers them.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    for (int i = 0; i < data.getData().size(); i++) {
                        commentIdList.add(data.getData().get(i).getId());
                    }
                }
                checkComments();
            }
        });
    }
}
