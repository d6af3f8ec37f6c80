/*
 * Shows a one-to-one chat with the user whose id arrives in the launching Intent, loading message
 * history in pages and sending text or uploaded images. initData first calls the open API, which
 * picks between the input panel and a no-chat notice, sets the phone button and the canCheckInfo
 * flag, and only then loads the first page through getData. getData keeps a paging cursor in
 * lastId and stores each response in data, which the adapter's holders read for avatar URLs.
 * Sending a message, a successful image upload and a matching new-chat event from EventBus all end
 * in a refresh from the newest page. EventBus delivers events to this activity only between
 * onStart and onStop.
 */
package com.belvebex.modelclass.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.databinding.ActivityChatDetailBinding;
import com.belvebex.modelclass.databinding.ItemChatDetialLeftBinding;
import com.belvebex.modelclass.databinding.ItemChatDetialRightBinding;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.event.LoginStateEvent;
import com.belvebex.modelclass.frank.FActivity;
import com.belvebex.modelclass.frank.HeartBeatRequest;
import com.belvebex.modelclass.frank.MultiAdapter;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ChatGetApi;
import com.belvebex.modelclass.http.api.ChatOpenApi;
import com.belvebex.modelclass.http.api.ChatSendApi;
import com.belvebex.modelclass.http.api.UpdateImageApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.CreateFileUtils;
import com.belvebex.modelclass.utils.DataUtil;
import com.belvebex.modelclass.utils.GlideEngine;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatDetailActivity extends FActivity<ActivityChatDetailBinding> {
    private static final String TAG = "ChatDetailActivity";
    /**
     * Id of the other party, read from the Intent. It is the receiver id on every request and
     * decides which side each message is drawn on.
     */
    String userId;
    String phoneNum;
    /**
     * Latest ChatGetApi response. Each successful getData overwrites it, even with null, and
     * getImageUrl reads it whenever a row is bound.
     */
    ChatGetApi.Bean data;
    private MultiAdapter adapter;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Opens the chat without a phone number, so initData hides the phone button until the open API
     * returns one.
     */
    public static void start(Context context,
                             String userId) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Opens the chat with a phone number, so the phone button shows before the open API replies.
     */
    public static void start(Context context,
                             String userId,
                             String phoneNum) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // A pull-to-refresh resets the cursor and reloads the newest page. A load-more asks for
        // the page after lastId.
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        // Messages sent by the peer use view type 1, the left layout. Every other message uses
        // type 2, the right layout.
        adapter = new MultiAdapter() {
            @Override
            protected ViewBindingHolder createViewBindingHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new ViewBindingHolder<ItemChatDetialLeftBinding, ChatGetApi.Chats>(parent) {
                        @Override
                        public void onBindData(ChatGetApi.Chats bean, int position) {
                            super.onBindData(bean, position);
                            String sendTime = bean.sendTime;
                            // canCheckInfo is read at bind time, so rows bound before the open
                            // response arrives get no avatar click until they are bound again.
                            if (canCheckInfo) {
                                binding.leftimage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UserInfoActivity.start(mActivity, userId);
                                    }
                                });
                            } else {
                                // Holders are recycled, so the listener is cleared explicitly
                                // rather than left over from an earlier row.
                                binding.leftimage.setOnClickListener(null);
                            }
                            // sendTime is parsed with TimeUtils' default pattern into
                            // milliseconds, then formatted for display by DataUtil.
                            binding.time.setText(DataUtil
                                    .getTimeShowString(
                                            TimeUtils.string2Millis(sendTime), false));
                            // Left rows always belong to the peer, so the avatar is looked up by
                            // the peer's id, not by the message's sender field.
                            String avatarUrl = getImageUrl(userId);
                            // The avatar loads as a bitmap and is cropped round in setResource.
                            // The placeholder stays if the URL is empty or the load fails.
                            Glide.with(mActivity)
                                    .asBitmap()
                                    .load(CommonConfiguration.splitResUrl(3, avatarUrl))
                                    .placeholder(R.drawable.icon_head_portrait)
                                    .error(R.drawable.icon_head_portrait)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(binding.leftimage) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            binding.leftimage.setImageBitmap(ImageUtils.toRound(resource));
                                        }
                                    });
                            String content = bean.content;
                            // Two image forms are recognized. Content starting with "[image" is
                            // unwrapped by dropping its first seven characters and its last one: a
                            // 20-character value keeps indices 7 to 18. Content starting with
                            // "image/" is used unchanged. Both are then passed through
                            // splitResUrl(3, ...).
                            if (content.startsWith("[image") || content.startsWith("image/")) {
                                if (content.startsWith("[image")) {
                                    content = content.substring(7, content.length() - 1);
                                }
                                // Text and image views swap visibility in both branches because a
                                // recycled holder may have shown the other kind of message.
                                binding.leftText.setVisibility(View.GONE);
                                binding.leftContentImage.setVisibility(View.VISIBLE);
                                Glide.with(mActivity)
                                        .asBitmap()
                                        .load(CommonConfiguration.splitResUrl(3, content))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new BitmapImageViewTarget(binding.leftContentImage) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                                binding.leftContentImage.setImageBitmap(resource);
                                            }
                                        });
                                // The resolved URL is copied to an effectively final local so the
                                // click listener can capture it. Tapping opens it in
                                // ScanImageDialog.
                                String finalContent = CommonConfiguration.splitResUrl(3, content);
                                binding.leftContentImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScanImageDialog.getInstance(mActivity, finalContent)
                                                .builder()
                                                .setNegativeButton()
                                                .show();
                                    }
                                });
                            } else {
                                binding.leftText.setVisibility(View.VISIBLE);
                                binding.leftContentImage.setVisibility(View.GONE);
                            }
                        }
                    };
                }
                if (viewType == 2) {
                    return new ViewBindingHolder<ItemChatDetialRightBinding, ChatGetApi.Chats>(parent) {
                        @Override
                        public void onBindData(ChatGetApi.Chats bean, int position) {
                            super.onBindData(bean, position);
                            binding.time.setText(DataUtil.getTimeShowString(TimeUtils.string2Millis(bean.sendTime), false));
                            // Right rows take the avatar from the message's own fromUserId instead
                            // of the peer id.
                            String avatarUrl = getImageUrl(bean.fromUserId);
                            Glide.with(mActivity)
                                    .asBitmap()
                                    .load(CommonConfiguration.splitResUrl(3, avatarUrl))
                                    .placeholder(R.drawable.icon_head_portrait)
                                    .error(R.drawable.icon_head_portrait)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(binding.rightimage) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            binding.rightimage.setImageBitmap(ImageUtils.toRound(resource));
                                        }
                                    });
                            String content = bean.content;
                            if (content.startsWith("[image") || content.startsWith("image/")) {
                                if (content.startsWith("[image")) {
                                    content = content.substring(7, content.length() - 1);
                                }
                                binding.rightText.setVisibility(View.GONE);
                                binding.rightContentImage.setVisibility(View.VISIBLE);
                                Glide.with(mActivity)
                                        .asBitmap()
                                        .load(CommonConfiguration.splitResUrl(3, content))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new BitmapImageViewTarget(binding.rightContentImage) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                                binding.rightContentImage.setImageBitmap(resource);
                                            }
                                        });
                                String finalContent = CommonConfiguration.splitResUrl(3, content);
                                binding.rightContentImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScanImageDialog.getInstance(mActivity, finalContent)
                                                .builder()
                                                .setNegativeButton()
                                                .show();
                                    }
                                });
                            } else {
                                binding.rightText.setVisibility(View.VISIBLE);
                                binding.rightContentImage.setVisibility(View.GONE);
                            }
                        }
                    };
                }
                // Only types 1 and 2 produce a holder. getItemViewType returns 0 for anything that
                // is not a Chats item, so the list is expected to hold only Chats.
                return null;
            }

            @Override
            protected int getItemViewType(int position, Object item) {
                if (item instanceof ChatGetApi.Chats) {
                    ChatGetApi.Chats chat = (ChatGetApi.Chats) item;
                    // With peer id "42", a chat whose fromUserId is "42" returns 1 (left). Any
                    // other sender returns 2 (right).
                    return chat.fromUserId.equals(userId) ? 1 : 2;
                }
                return 0;
            }
        };
        mBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * Returns "" when the id is empty or no page has loaded yet. Otherwise it returns fromUser's
     * avatar when the id matches fromUser, and receiveUser's avatar for every other id.
     */
    private String getImageUrl(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        if (data == null) {
            return "";
        }
        return data.fromUser.userId.equals(userId) ? data.fromUser.avatar : data.receiveUser.avatar;
    }

    /**
     * Paging cursor. An empty value asks for the newest page. After each non-empty page it holds
     * the id of that page's final item in received order.
     */
    String lastId = "";
    /**
     * Stays false until the open API response sets it, so avatars are not clickable before then.
     */
    boolean canCheckInfo = false;

    @Override
    protected void initData() {
        super.initData();
        // phoneNum from the Intent drives the phone button right away. The open response later
        // replaces it.
        userId = getIntent().getStringExtra("userId");
        phoneNum = getIntent().getStringExtra("phoneNum");
        if (TextUtils.isEmpty(phoneNum)) {
            mBinding.ivPhone.setVisibility(View.GONE);
        } else {
            mBinding.ivPhone.setVisibility(View.VISIBLE);
            mBinding.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomPop();
                }
            });
        }
        // Opening the chat removes the peer from MainActivity's static unread set.
        MainActivity.unreadMsgSet.remove(userId);
        Log.i(TAG, "initData: " + userId);
        Log.i(TAG, "initData: " + MainActivity.unreadMsgSet);
        // History is loaded only from this success path at startup. If the request fails or
        // returns no user info, getData is not called here.
        EasyHttp.post(this)
                .api(new ChatOpenApi()
                        .setReceiveUserId(userId))
                .request(new HttpCallback<HttpData<ChatOpenApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<ChatOpenApi.Bean> result) {
                        Log.d(TAG, "onSucceed() called with: result = [" + result + "]");
                        ChatOpenApi.Bean data = result.getData();
                        // With no data the layout keeps its default visibility and no history is
                        // requested.
                        if (data == null) {
                            return;
                        }
                        if (data.canChat) {
                            mBinding.inputPanel.setVisibility(View.VISIBLE);
                            mBinding.noChat.setVisibility(View.GONE);
                        } else {
                            mBinding.inputPanel.setVisibility(View.GONE);
                            mBinding.noChat.setVisibility(View.VISIBLE);
                        }
                        // The server value replaces any phone number passed in the Intent, and an
                        // empty one hides the button again.
                        phoneNum = data.phone;
                        canCheckInfo = data.canCheckInfo;
                        if (TextUtils.isEmpty(phoneNum)) {
                            mBinding.ivPhone.setVisibility(View.GONE);
                        } else {
                            mBinding.ivPhone.setVisibility(View.VISIBLE);
                            mBinding.ivPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showBottomPop();
                                }
                            });
                        }
                        ChatOpenApi.Bean.UserInfoVO userInfoVO = data.userInfoVO;
                        // A response without user info closes the screen before any history is
                        // loaded.
                        if (userInfoVO == null) {
                            finish();
                            return;
                        }
                        mBinding.name.setText(userInfoVO.nickName);
                        getData(true);
                    }
                });
    }

    /**
     * A new popup is built on each tap. phoneNum is read when the popup is created, so it shows
     * the latest value. ACTION_DIAL only opens the dialer with the number filled in; it does not
     * place the call.
     */
    private void showBottomPop() {
        BottomPopupView phone = new BottomPopupView(mActivity) {
            @Override
            protected void onCreate() {
                TextView textView = findViewById(R.id.phone);
                textView.setText(phoneNum);
                findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                        dismiss();
                    }
                });
            }

            @Override
            protected int getImplLayoutId() {
                return R.layout.pop_chat_phone;
            }
        };
        new XPopup
                .Builder(mActivity)
                .asCustom(phone)
                .show();
    }

    /**
     * Loads up to 100 messages for this peer. A refresh first clears the cursor so the server
     * returns the newest page.
     */
    private void getData(boolean refresh) {
        if (refresh) {
            lastId = "";
        }
        EasyHttp
                .post(this)
                .api(new ChatGetApi()
                        .setLastId(lastId)
                        .setPageSize(100)
                        .setReceiveUserId(userId)
                )
                .request(new HttpCallback<HttpData<ChatGetApi.Bean>>(null) {
                    // Both spinners are stopped on failure, because the same request serves
                    // refresh and load-more.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mBinding.refreshLayout.finishLoadMore();
                        mBinding.refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<ChatGetApi.Bean> result) {
                        // Both finish calls run whichever gesture started the request. Calling the
                        // inactive one has no visible effect.
                        mBinding.refreshLayout.finishLoadMore();
                        mBinding.refreshLayout.finishRefresh();
                        Log.d(TAG, "onSucceed() called with: result = [" + result.getMessage() + "]");
                        // data is replaced even when null. In that case getImageUrl returns "" for
                        // rows bound later.
                        data = result.getData();
                        if (data == null) {
                            return;
                        }
                        if (data.isOnline) {
                            mBinding.status.setText("【在线】");
                            mBinding.status.setTextColor(Color.parseColor("#ff00BC77"));
                        } else {
                            mBinding.status.setTextColor(Color.parseColor("#ff0ed3ea"));
                            mBinding.status.setText("【离线】");
                        }
                        List<ChatGetApi.Chats> chats = data.chats;
                        // An empty page leaves lastId and the list untouched, so a refresh that
                        // returns no chats keeps the messages already shown.
                        if (chats != null && chats.size() > 0) {
                            // The cursor is taken before reversing. A page received as [c, b, a]
                            // sets lastId to a's id and is displayed as [a, b, c].
                            lastId = chats.get(chats.size() - 1).id;
                            Collections.reverse(data.chats);
                            if (refresh) {
                                // A refresh replaces the whole list. A load-more puts the
                                // reversed, older page above what is already shown.
                                adapter.setData(data.chats);
                            } else {
                                adapter.getData().addAll(0, data.chats);
                                adapter.notifyDataSetChanged();
                            }
                            // Both refresh and load-more end by scrolling to the last row of the
                            // combined list.
                            mBinding.recyclerView.scrollToPosition(adapter.getData().size() - 1);
                        }
                    }
                });
    }

    public void close(View view) {
        mBinding.tips.setVisibility(View.GONE);
    }

    public void back(View view) {
        finish();
    }

    /**
     * selectPic runs whenever onGranted fires, without checking the all flag. A denial only shows
     * a toast.
     */
    public void getPic(View view) {
        XXPermissions
                .with(this)
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        selectPic();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });
    }

    private void selectPic() {
        PictureSelector
                .create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The selector allows only one image, but each result is compressed and
                        // uploaded on its own. A compression failure shows a toast.
                        for (LocalMedia media : result) {
                            // Luban writes the compressed copy into the sandbox directory.
                            // ignoreBy(50) leaves files under 50 KB uncompressed, and each
                            // successful result goes straight to uploadPic.
                            Luban
                                    .with(mActivity)
                                    .load(media.getRealPath())
                                    .ignoreBy(50)
                                    .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(int index, File compressFile) {
                                            uploadPic(compressFile);
                                        }

                                        @Override
                                        public void onError(int index, Throwable e) {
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

    /**
     * The upload gets a random UUID name with a .jpg suffix. On success with a non-empty URL, that
     * URL is sent as the message text, so image messages are ordinary messages whose content is
     * the returned URL.
     */
    private void uploadPic(File compressFile) {
        EasyHttp
                .post(mActivity)
                .api(new UpdateImageApi().setFileName(UUID.randomUUID() + ".jpg")
                        .setFile(compressFile)
                        .setWatermark(true))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        UpdateImageApi.Bean data = result.getData();
                        if (data == null) {
                            return;
                        }
                        String url = data.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        send(url);
                    }
                });
    }

    /**
     * Sends the trimmed contents of the input box. A blank input is dropped by send(String).
     */
    public void send(View view) {
        send(mBinding.msg.getText().toString().trim());
    }

    /**
     * Only response code 1 counts as success. It clears the input, reloads the newest page and
     * posts LoginStateEvent(1). Any other code leaves the input and the list unchanged.
     */
    private void send(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EasyHttp
                .post(mActivity)
                .api(new ChatSendApi()
                        .setContent(content)
                        .setReceiveUserId(userId))
                .request(new HttpCallback<HttpData<ChatSendApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<ChatSendApi.Bean> result) {
                        if (result.getCode() == 1) {
                            ToastUtils.showShort("发送成功");
                            mBinding.msg.setText("");
                            getData(true);
                            EventBus.getDefault().post(new LoginStateEvent(1));
                        }
                    }
                });
    }

    /**
     * Each heartbeat list triggers at most one refresh. The break stops at the first entry for
     * this peer with unread messages, and entries for other users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewChatsEvent(List<HeartBeatRequest.NewChat> event) {
        for (HeartBeatRequest.NewChat newChat : event) {
            if (newChat.userId.equals(userId) && newChat.unreadCount > 0) {
                getData(true);
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregistering in onStop, so new-chat events posted while the
        // screen is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
