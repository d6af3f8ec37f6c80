/*
 * Drives the profile tab, filling a header and menu from three network requests and routing taps
 * to other screens. Each time the fragment starts, a stored user id is read. If it is missing, a
 * logged-out header is drawn. Otherwise a member-info request sets the VIP badge, and a user-info
 * request fills in the avatar, name, balance and counts. A separate page-config request stores the
 * customer-service config that the service-row click reads, and fills the adapter with menu items.
 * Most row clicks first check login state at tap time and send logged-out users to the
 * verification-code login screen.
 */
package com.belvebex.modelclass.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.activity.AddressListActivity;
import com.belvebex.modelclass.activity.ArticleHistoryActivity;
import com.belvebex.modelclass.activity.ChatDetailActivity;
import com.belvebex.modelclass.activity.CreatorCenterActivity;
import com.belvebex.modelclass.activity.FansAndFollowsActivity;
import com.belvebex.modelclass.activity.InvitationCodeActivity;
import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.activity.MyArticleActivity;
import com.belvebex.modelclass.activity.MyCollectActivity;
import com.belvebex.modelclass.activity.MyModelActivity;
import com.belvebex.modelclass.activity.MyOrderActivity;
import com.belvebex.modelclass.activity.PersonalInformationActivity;
import com.belvebex.modelclass.activity.VipActivity;
import com.belvebex.modelclass.activity.WebRichActivity;
import com.belvebex.modelclass.adapter.MineMoreAdapter;
import com.belvebex.modelclass.base.BaseFragment;
import com.belvebex.modelclass.event.LoginStateEvent;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.MemberInfoApi;
import com.belvebex.modelclass.http.api.UserCenterPageApi;
import com.belvebex.modelclass.http.api.UserInfoApi;
import com.belvebex.modelclass.http.bean.LoginInfoResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.view.recyclerview.DividerItemDecoration;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面-我的（个人中心）
 */
public class MainMineFragment extends BaseFragment implements MineMoreAdapter.OnItemSelectedChangedListener {

    /**
     * The pattern always prints two decimals and at least one integer digit, with the currency
     * sign emitted literally; for example 0.05 becomes "￥0.05" and 1234.5 becomes "￥1234.50".
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");


    /**
     * All view fields stay null until assignViews binds them; the request callbacks and click
     * handlers dereference them without checks.
     */
    private ImageView mainMineHeadPortrait;
    private ImageView mainMineWechatTip;
    private TextView mainMineName;
    private ImageView mainMineGender;
    private ImageView mainMineVipStatus;
    private TextView mainMineLoginTip;
    private TextView mainMineBalance;
    private ImageView mainMineNext;
    private TextView tvMainMineTitle;
    private LinearLayout llMainMineArticle;
    private TextView tvMainMineArticle;
    private TextView mainMineOrderHyzx;
    private TextView mainMineCzzzx;
    private TextView mainMineYqm;
    private TextView mainMineWddd;
    private TextView mainMineOrderWdmx;
    private TextView mainMineWdwz;
    private TextView mainMineWdsc;
    private TextView mainMineLljl;
    private RelativeLayout mainMineShdz;
    private RelativeLayout mainMineBzzx;
    private RelativeLayout mainMineGywm;
    private RecyclerView recyclerMainMineMore;
    private ImageView ivMineBackgroundImage;
    private LinearLayout llMainMineFans;
    private TextView tvMainMineFans;
    private LinearLayout llMainMineFollow;
    private TextView tvMainMineFollow;
    private RelativeLayout mainMineGfkf;
    private TextView tvMainMineGfkf;
    //初始化客服数据
    private UserCenterPageApi.CustomerServiceConfigBean customerServiceConfig = null;
    //初始化更多栏目
    private MineMoreAdapter mineMoreAdapter = new MineMoreAdapter();

    /**
     * No arguments are read, so the fragment behaves the same however it is created.
     */
    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_mine;
    }

    /**
     * Must bind every view before registerListeners runs and before any request callback writes to
     * these fields, or those calls hit null references.
     */
    @Override
    protected void assignViews(View rootView) {
        ivMineBackgroundImage = rootView.findViewById(R.id.iv_mine_background_image);
        mainMineHeadPortrait = rootView.findViewById(R.id.main_mine_head_portrait);
        mainMineWechatTip = rootView.findViewById(R.id.main_mine_wechat_tip);
        mainMineName = rootView.findViewById(R.id.main_mine_name);
        mainMineGender = rootView.findViewById(R.id.main_mine_gender);
        mainMineVipStatus = rootView.findViewById(R.id.main_mine_vip_status);
        mainMineLoginTip = rootView.findViewById(R.id.main_mine_login_tip);
        mainMineBalance = rootView.findViewById(R.id.main_mine_balance);
        mainMineNext = rootView.findViewById(R.id.main_mine_next);
        tvMainMineTitle = rootView.findViewById(R.id.tv_main_mine_title);
        llMainMineFans = rootView.findViewById(R.id.ll_main_mine_fans);
        tvMainMineFans = rootView.findViewById(R.id.tv_main_mine_fans);
        llMainMineFollow = rootView.findViewById(R.id.ll_main_mine_follow);
        tvMainMineFollow = rootView.findViewById(R.id.tv_main_mine_follow);
        llMainMineArticle = rootView.findViewById(R.id.ll_main_mine_article);
        tvMainMineArticle = rootView.findViewById(R.id.tv_main_mine_article);
        mainMineOrderHyzx = rootView.findViewById(R.id.main_mine_order_hyzx);
        mainMineCzzzx = rootView.findViewById(R.id.main_mine_czzzx);
        mainMineYqm = rootView.findViewById(R.id.main_mine_yqm);
        mainMineWddd = rootView.findViewById(R.id.main_mine_wddd);
        mainMineOrderWdmx = rootView.findViewById(R.id.main_mine_order_wdmx);
        mainMineWdwz = rootView.findViewById(R.id.main_mine_wdwz);
        mainMineWdsc = rootView.findViewById(R.id.main_mine_wdsc);
        mainMineLljl = rootView.findViewById(R.id.main_mine_lljl);
        mainMineShdz = rootView.findViewById(R.id.main_mine_shdz);
        mainMineGfkf = rootView.findViewById(R.id.main_mine_gfkf);
        tvMainMineGfkf = rootView.findViewById(R.id.tv_main_mine_gfkf);
        mainMineBzzx = rootView.findViewById(R.id.main_mine_bzzx);
        mainMineGywm = rootView.findViewById(R.id.main_mine_gywm);
        //设置分割线
        recyclerMainMineMore = rootView.findViewById(R.id.recycler_main_mine_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerMainMineMore.setLayoutManager(layoutManager);
        // Both inset values go through SizeUtils.dp2px so they scale with screen density; on a 3x
        // density screen, 15dp becomes 45 pixels.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, Color.parseColor("#EEEFEF"), LinearLayout.VERTICAL, SizeUtils.dp2px(15), SizeUtils.dp2px(15), false);
        recyclerMainMineMore.addItemDecoration(itemDecoration);
        //设置适配器
        mineMoreAdapter.setOnItemSelectedChangedListener(this);
        recyclerMainMineMore.setAdapter(mineMoreAdapter);
    }

    @Override
    protected void doAction() {
        // Only logs at error level; no data is loaded here, because loading happens in onStart.
        Log.e("MainMineFragment", "doAction");
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Posting LoginStateEvent to the default bus in setLoginState does not depend on this
        // value.
        return false;
    }

    @Override
    public void onStart() {
        // Both loads run on every start, not just the first, so coming back from a pushed screen
        // such as the profile editor shows fresh data.
        super.onStart();
        //获取用户信息
        initUserInfo();
        //初始化动态数据
        configUserCenterPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initUserInfo();
        }
    }

    private void initUserInfo() {
        // A null or empty id counts as logged out: the header is reset and no request is sent.
        String userId = CommonConfiguration.getUserId(kv);
        if (userId == null || userId.isEmpty()) {
            setLoginState(null);
        } else {
            // The two requests run on their own and may finish in either order. They do not
            // conflict, because only the member-info callback touches the VIP badge on the
            // logged-in path.
            initMemberInfo();
            initUserInfoApi();
        }
    }

    /**
     * 请求用户信息
     */
    private void initUserInfoApi() {
        // Uses the activity rather than the fragment as the request owner, unlike the other two
        // requests. The user id is read again at request time.
        EasyHttp.post(requireActivity())
                .api(new UserInfoApi()
                        .setUserId(CommonConfiguration.getUserId(kv)))
                .request(new HttpCallback<HttpData<LoginInfoResponse>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginInfoResponse> result) {
                        // A success with null data still reaches setLoginState as null, which
                        // draws the logged-out header even though an id is stored.
                        setLoginState(result.getData());
                    }
                });
    }

    /**
     * 会员信息
     */
    private void initMemberInfo() {
        // No user id is set on this request from here.
        EasyHttp.post(this)
                .api(new MemberInfoApi())
                .request(new HttpCallback<HttpData<MemberInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberInfoApi.Bean> result) {
                        // Null data leaves the badge as it was.
                        if (result.getData() != null) {
                            int level = result.getData().getLevel();
                            // Level 1 hides the badge; any other value, including 0, shows it.
                            if (level == 1) {//免费
                                mainMineVipStatus.setVisibility(View.GONE);
                            } else {//VIP
                                mainMineVipStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * A null argument draws the logged-out header; a non-null one fills it in. In both cases the
     * avatar is loaded first, using the default head drawable when there is no response, and also
     * as placeholder and error image.
     */
    private void setLoginState(LoginInfoResponse loginInfoResponse) {
        Glide.with(requireActivity())
                .asBitmap()
                .load(loginInfoResponse == null ? R.drawable.icon_head_portrait : CommonConfiguration.splitResUrl(3, loginInfoResponse.getAvatar()))
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(mainMineHeadPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // super draws the raw bitmap first, then it is replaced with a circular
                        // copy from ImageUtils.toRound, so the avatar always ends up round.
                        mainMineHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        // The logged-out branch also hides the VIP badge, resets the three counters to "0" and
        // cancels or clears the background load, so a previous user's data does not stay on
        // screen.
        if (loginInfoResponse == null) {
            mainMineWechatTip.setVisibility(View.GONE);
            mainMineName.setVisibility(View.GONE);
            mainMineGender.setVisibility(View.GONE);
            mainMineLoginTip.setVisibility(View.VISIBLE);
            mainMineNext.setVisibility(View.GONE);
            tvMainMineTitle.setVisibility(View.GONE);
            mainMineBalance.setVisibility(View.GONE);
            mainMineVipStatus.setVisibility(View.GONE);
            tvMainMineFans.setText(String.valueOf(0));
            tvMainMineFollow.setText(String.valueOf(0));
            tvMainMineArticle.setText(String.valueOf(0));
            Glide.with(requireActivity()).clear(ivMineBackgroundImage);
        } else {
            //发送通知
            EventBus.getDefault().post(new LoginStateEvent(1));
            //加载背景
            Glide.with(requireActivity())
                    .asBitmap()
                    .load(CommonConfiguration.splitResUrl(6, loginInfoResponse.getBackgroundImage()))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(ivMineBackgroundImage){
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            // Sets the same bitmap super already applied; the background is not
                            // reshaped, unlike the avatar.
                            ivMineBackgroundImage.setImageBitmap(resource);
                        }
                    });

            mainMineName.setText(loginInfoResponse.getNickName());
            // Gender 1 selects the man icon; any other value, including unset ones, selects the
            // woman icon.
            Glide.with(requireActivity())
                    .load(loginInfoResponse.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mainMineGender);
            tvMainMineTitle.setText(loginInfoResponse.getDesc());
            mainMineBalance.setVisibility(View.VISIBLE);
            // The balance is scaled by 0.01 before formatting; for example 1999 becomes 19.99 and
            // shows as "余额：￥19.99".
            mainMineBalance.setText("余额：" + df.format(loginInfoResponse.getBalance() * 0.01));
            tvMainMineFans.setText(String.valueOf(loginInfoResponse.getFansCount()));
            tvMainMineFollow.setText(String.valueOf(loginInfoResponse.getFollowerCount()));
            tvMainMineArticle.setText(String.valueOf(loginInfoResponse.getArticleCount()));

            // The WeChat marker is shown only when the account reports a bound WeChat.
            mainMineWechatTip.setVisibility(loginInfoResponse.isHasBindWechat() ? View.VISIBLE : View.GONE);
            mainMineName.setVisibility(View.VISIBLE);
            mainMineGender.setVisibility(View.VISIBLE);
            mainMineLoginTip.setVisibility(View.GONE);
            mainMineNext.setVisibility(View.VISIBLE);
            // The VIP badge is left alone in this branch, so its state comes only from
            // initMemberInfo.
            tvMainMineTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态配置用户中心
     */
    private void configUserCenterPage() {
        // Tied to the fragment as request owner; runs only from onStart.
        EasyHttp.post(this)
                .api(new UserCenterPageApi())
                .request(new HttpCallback<HttpData<UserCenterPageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserCenterPageApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            //客服配置
                            tvMainMineGfkf.setText(result.getData().getCustomerServiceConfig().getDesc());
                            // Stored for the service-row click handler, which does nothing until
                            // this response has arrived.
                            customerServiceConfig = result.getData().getCustomerServiceConfig();
                            //更多内容
                            mineMoreAdapter.setList(result.getData().getMenuItemConfigList());

                        }

                    }
                });

    }

    @Override
    protected void registerListeners() {
        // Debouncing drops repeat taps within a short window, which keeps a double tap from
        // opening two screens. The avatar and the login tip share one handler.
        ClickUtils.applySingleDebouncing(new View[]{mainMineHeadPortrait, mainMineLoginTip}, v -> {
            // Login state is checked at tap time, not when the listener is set up, so logging in
            // or out later is picked up without re-registering.
            if (CommonConfiguration.isLogin(kv)) {
                PersonalInformationActivity.start(mContext);
            } else {
                LoginVerificationCodeActivity.start(mContext);
            }
        });
        // The arrow next to the header leads to the same place as the avatar.
        ClickUtils.applySingleDebouncing(mainMineNext, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                PersonalInformationActivity.start(mContext);
            } else {
                LoginVerificationCodeActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(llMainMineFollow, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                // The follow row passes 0 and the fans row passes 1; apart from that the two flows
                // are the same.
                FansAndFollowsActivity.start(requireActivity(), 0);
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(llMainMineFans, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                FansAndFollowsActivity.start(requireActivity(), 1);
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(llMainMineArticle, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                // The article counter and the article row below both open the same screen.
                MyArticleActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderHyzx, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                VipActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineCzzzx, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                // Passes the currently stored user id.
                CreatorCenterActivity.start(requireActivity(), CommonConfiguration.getUserId(kv));
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineYqm, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                InvitationCodeActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineWddd, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                MyOrderActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderWdmx, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                MyModelActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineWdwz, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                MyArticleActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineWdsc, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                MyCollectActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineLljl, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                ArticleHistoryActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineShdz, v -> {
            if (CommonConfiguration.isLogin(kv)) {
                AddressListActivity.start(requireActivity());
            } else {
                LoginVerificationCodeActivity.start(requireActivity());
            }
        });
        ClickUtils.applySingleDebouncing(mainMineGfkf, v -> {
            // Before the page config arrives, a tap here does nothing at all, not even the login
            // redirect for logged-out users.
            if (customerServiceConfig != null) {
                if (CommonConfiguration.isLogin(kv)) {
                    ChatDetailActivity.start(requireActivity(), customerServiceConfig.getUserId(), customerServiceConfig.getPhone());
                } else {
                    LoginVerificationCodeActivity.start(requireActivity());
                }
            }
        });
        // Help and about open without any login check and use mActivity rather than
        // requireActivity.
        ClickUtils.applySingleDebouncing(mainMineBzzx, v -> WebRichActivity.start(mActivity, "HelpCenter"));
        ClickUtils.applySingleDebouncing(mainMineGywm, v -> WebRichActivity.start(mActivity, "AboutUs"));
    }

    @Override
    public void onItemSelected(String path) {
        // The path comes from the tapped menu item in the adapter and is handed to skipNewPage
        // with no login check here.
        CommonConfiguration.skipNewPage(requireActivity(), path);
    }
}
