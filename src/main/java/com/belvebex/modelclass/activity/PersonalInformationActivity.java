/*
 * Shows the signed-in user's profile and lets the user edit it row by row. It loads the profile
 * from the server into labels and local fields. Each row then changes its value through an edit
 * screen, a picker or an image flow, and every change ends in saveUserInfo. saveUserInfo re-sends
 * the whole profile, taking the name, birth, career and description from the labels, so those
 * labels act as the saved state. Text edits come back through onActivityResult, matched by the
 * KEY_*_ID request codes, and the address and date pickers call back through the two listener
 * interfaces this class implements. Images are compressed and uploaded, and the returned URL is
 * stored before the save; logout clears stored credentials and restarts at the splash screen.
 */
package com.belvebex.modelclass.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.BirthdayPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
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
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.dialog.CommonBottomDialog;
import com.belvebex.modelclass.dialog.GenderDialog;
import com.belvebex.modelclass.event.LoginStateEvent;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppAuthLogoutApi;
import com.belvebex.modelclass.http.api.UpdateImageApi;
import com.belvebex.modelclass.http.api.UserInfoApi;
import com.belvebex.modelclass.http.api.UserSaveApi;
import com.belvebex.modelclass.http.bean.CommonDialogBean;
import com.belvebex.modelclass.http.bean.LoginInfoResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.listener.OnContentListener;
import com.belvebex.modelclass.utils.CreateFileUtils;
import com.belvebex.modelclass.utils.GlideEngine;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @desc page:个人详情
 */
public class PersonalInformationActivity extends BaseActivity implements
        OnAddressPickedListener, OnDatePickedListener {
    /**
     * Intent extra key under which each edit screen hands back its result. onActivityResult reads
     * it as a string for name, job and introduction, and as a string list for hobbies, so the edit
     * screens must write their result under this exact key.
     */
    public static final String KEY_PERSONAL_INFORMATION_ID = "KEY_PERSONAL_INFORMATION_ID";//Bundle id
    /**
     * Request codes passed to the edit screens and matched in onActivityResult to decide which
     * label the returned value goes into. They must stay distinct from each other, or a result
     * would land in the wrong row and then be saved there.
     */
    public static final int KEY_USER_NAME_ID = 1101;
    public static final int KEY_JOB_ID = 1102;
    public static final int KEY_HOBBY_ID = 1103;
    public static final int KEY_INFORMATION_ID = 1104;
    /**
     * Each row is a RelativeLayout named ...All that receives the click, plus an inner TextView or
     * ImageView that shows the value. saveUserInfo reads several of the inner TextViews back, so
     * their text is part of what gets saved.
     */
    private RelativeLayout rlPersonalInformationTop;
    private ImageView personalInformationBack;
    private RelativeLayout personalInformationUserNameAll;
    private TextView personalInformationUserName;
    private RelativeLayout personalInformationHeadPortraitAll;
    private ImageView personalInformationHeadPortraitImage;
    private RelativeLayout personalInformationBackgroundAll;
    private ImageView personalInformationBackgroundImage;
    private RelativeLayout personalInformationGenderAll;
    private TextView personalInformationGender;
    private RelativeLayout personalInformationAgeAll;
    private TextView personalInformationAge;
    private RelativeLayout personalInformationJobAll;
    private TextView personalInformationJob;
    private RelativeLayout personalInformationHobbyAll;
    private TextView personalInformationHobby;
    private RelativeLayout personalInformationCityAll;
    private TextView personalInformationCity;
    private RelativeLayout personalInformationIntroduceAll;
    private TextView personalInformationIntroduce;
    private TextView personalInformationLogOut;

    /**
     * Area defaults. The three names preselect the address picker, and mAreaCode is what
     * saveUserInfo sends. They are replaced either by the server profile, but only when all four
     * server values are non-empty, or by a pick in onAddressPicked.
     */
    private String mAreaCode = "110101";
    private String mProvince = "北京市";
    private String mCity = "北京市";
    private String mArea = "东城区";
    /**
     * Avatar and background values that saveUserInfo sends. Each holds either the raw server value
     * from initUserInfo or the URL returned by an upload. They stay empty strings until one of
     * those succeeds, and whatever they hold is sent unchanged.
     */
    private String headImageBean = "";
    private String backgroundImageBean = "";
    /**
     * 1 shows "男" and 2 shows "女"; 0 (unset) shows nothing. It is passed to GenderDialog as the
     * preselected value and sent by saveUserInfo.
     */
    private int mGender = 0;
    /**
     * Default date for the birthday picker, in year-month-day form. onBirthday needs exactly three
     * dash-separated numeric parts. It is replaced by the server birth or by a picked date, but
     * saveUserInfo reads the age label, not this field.
     */
    private String mBirthday = "1999-04-18";
    /**
     * Hobby list that is shown joined in the hobby label, handed to EditSpecialityActivity and
     * sent by saveUserInfo. The server list or the edit result replaces it as a whole; it is never
     * merged.
     */
    private List<String> mSpecialityList = new ArrayList<>();

    /**
     * Starts this screen with no extras, which fits the empty getExtras below.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns false to the base-class hook. The class still posts LoginStateEvent through
        // EventBus, and posting an event does not require the poster to be registered as a
        // subscriber.
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        rlPersonalInformationTop = findViewById(R.id.rl_personal_information_top);
        personalInformationBack = findViewById(R.id.personal_information_back);
        personalInformationUserNameAll = findViewById(R.id.personal_information_user_name_all);
        personalInformationUserName = findViewById(R.id.personal_information_user_name);
        personalInformationHeadPortraitAll = findViewById(R.id.personal_information_head_portrait_all);
        personalInformationHeadPortraitImage = findViewById(R.id.personal_information_head_portrait_image);
        personalInformationBackgroundAll = findViewById(R.id.personal_information_background_all);
        personalInformationBackgroundImage = findViewById(R.id.personal_information_background_image);
        personalInformationGenderAll = findViewById(R.id.personal_information_gender_all);
        personalInformationGender = findViewById(R.id.personal_information_gender);
        personalInformationAgeAll = findViewById(R.id.personal_information_age_all);
        personalInformationAge = findViewById(R.id.personal_information_age);
        personalInformationJobAll = findViewById(R.id.personal_information_job_all);
        personalInformationJob = findViewById(R.id.personal_information_job);
        personalInformationHobbyAll = findViewById(R.id.personal_information_hobby_all);
        personalInformationHobby = findViewById(R.id.personal_information_hobby);
        personalInformationCityAll = findViewById(R.id.personal_information_city_all);
        personalInformationCity = findViewById(R.id.personal_information_city);
        personalInformationIntroduceAll = findViewById(R.id.personal_information_introduce_all);
        personalInformationIntroduce = findViewById(R.id.personal_information_introduce);
        personalInformationLogOut = findViewById(R.id.personal_information_log_out);
        StatusBarUtil.setPaddingSmart(this, rlPersonalInformationTop);
    }

    @Override
    protected void registerListeners() {
        // Every row is wired through ClickUtils single debouncing, so a quick double tap does not
        // open two screens or dialogs. Back only finishes, with no save step, because each edit is
        // saved at the moment it is made.
        ClickUtils.applySingleDebouncing(personalInformationBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationUserNameAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the text editor with the current name and KEY_USER_NAME_ID. The new name
                // comes back through onActivityResult, which sets the label and then saves.
                EditPersonalInformationActivity.start(PersonalInformationActivity.this, 1, personalInformationUserName.getText().toString(), KEY_USER_NAME_ID);
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationHeadPortraitAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options are matched in content by their message text, not by their id.
                // Changing a label string here means changing the equals checks below as well. The
                // third option matches neither branch, so choosing it triggers nothing in this
                // listener.
                List<CommonDialogBean> mCommonDialogBeanList = new ArrayList<>();
                mCommonDialogBeanList.add(new CommonDialogBean("1", "拍照"));
                mCommonDialogBeanList.add(new CommonDialogBean("2", "从手机相册选择"));
                mCommonDialogBeanList.add(new CommonDialogBean("-1", "取消"));

                CommonBottomDialog.getInstance(PersonalInformationActivity.this, "", mCommonDialogBeanList, new OnContentListener() {
                    @Override
                    public void content(int type, CommonDialogBean commonDialogBean) {
                        // Camera branch. It asks for CAMERA, opens the camera, compresses each
                        // captured image with Luban into the sandbox directory, then shows the
                        // picture and uploads the compressed file. A denied permission only shows
                        // a toast, and a cancelled capture does nothing.
                        if (commonDialogBean.getMessage().equals("拍照")) {
                            XXPermissions.with(mActivity)
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            PictureSelector.create(mActivity)
                                                    .openCamera(SelectMimeType.ofImage())
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            // Each returned item is compressed on its own. Every
                                                            // successful compression triggers its own upload
                                                            // and, through it, its own full profile save.
                                                            for (LocalMedia media : result) {
                                                                // 压缩图片
                                                                Luban.with(mActivity)
                                                                        .load(media.getRealPath())
                                                                        .ignoreBy(50)
                                                                        .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                        .setCompressListener(new OnCompressListener() {

                                                                            @Override
                                                                            public void onStart() {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int index, File compressFile) {
                                                                                // The preview shows the original media, not the
                                                                                // compressed file. A content-scheme path that the
                                                                                // selector neither cropped nor compressed is loaded
                                                                                // as a Uri; any other path is loaded as a plain
                                                                                // string. The placeholder and error drawables keep
                                                                                // the default avatar visible while loading or when
                                                                                // loading fails.
                                                                                Glide.with(mContext)
                                                                                        .asBitmap()
                                                                                        .centerCrop()
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                        .placeholder(R.drawable.icon_head_portrait)
                                                                                        .error(R.drawable.icon_head_portrait)
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                        .into(new BitmapImageViewTarget(personalInformationHeadPortraitImage) {
                                                                                            // Glide first sets the square bitmap through super,
                                                                                            // then the view's image is replaced by a circular
                                                                                            // copy from ImageUtils.toRound, so the avatar always
                                                                                            // ends up round.
                                                                                            @Override
                                                                                            protected void setResource(Bitmap resource) {
                                                                                                super.setResource(resource);
                                                                                                Bitmap bitmap = ImageUtils.toRound(resource);
                                                                                                personalInformationHeadPortraitImage.setImageBitmap(bitmap);
                                                                                            }
                                                                                        });
                                                                                // Passes true, true: watermark on, and the target is
                                                                                // the avatar. The upload callback puts the returned
                                                                                // URL into headImageBean and then saves, so the new
                                                                                // avatar is only stored on the server after the
                                                                                // upload succeeds.
                                                                                initUpdateImageApi(true, true, compressFile);
                                                                            }

                                                                            @Override
                                                                            public void onError(int index, Throwable e) {
                                                                                ToastUtils.showShort("选择图片失败");
                                                                            }
                                                                        }).launch();    //启动压缩
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            ToastUtils.showShort("获取相机权限失败");
                                        }
                                    });
                        } else if (commonDialogBean.getMessage().equals("从手机相册选择")) {
                            XXPermissions.with(PersonalInformationActivity.this)
                                    .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            PictureSelector.create(PersonalInformationActivity.this)
                                                    .openGallery(SelectMimeType.ofImage())
                                                    .setImageEngine(GlideEngine.createGlideEngine())
                                                    .setMaxSelectNum(1)
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            for (LocalMedia media : result) {
                                                                // 压缩图片
                                                                Luban.with(PersonalInformationActivity.this)
                                                                        .load(media.getRealPath())
                                                                        .ignoreBy(50)
                                                                        .setTargetDir(CreateFileUtils.getSandboxPath(PersonalInformationActivity.this))
                                                                        .setCompressListener(new OnCompressListener() {

                                                                            @Override
                                                                            public void onStart() {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int index, File compressFile) {
                                                                                Glide.with(mContext)
                                                                                        .asBitmap()
                                                                                        .centerCrop()
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                        .placeholder(R.drawable.icon_head_portrait)
                                                                                        .error(R.drawable.icon_head_portrait)
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                        .into(new BitmapImageViewTarget(personalInformationHeadPortraitImage) {
                                                                                            @Override
                                                                                            protected void setResource(Bitmap resource) {
                                                                                                super.setResource(resource);
                                                                                                Bitmap bitmap = ImageUtils.toRound(resource);
                                                                                                personalInformationHeadPortraitImage.setImageBitmap(bitmap);
                                                                                            }
                                                                                        });

                                                                                // Same avatar upload as the camera branch. The
                                                                                // preview above and this upload run independently,
                                                                                // so the picture can appear even if the upload later
                                                                                // fails.
                                                                                initUpdateImageApi(true, true, compressFile);
                                                                            }

                                                                            @Override
                                                                            public void onError(int index, Throwable e) {
                                                                                ToastUtils.showShort("选择图片失败");
                                                                            }
                                                                        }).launch();    //启动压缩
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
                    }
                }).builder().show();
            }
        });

        // Background row. It uses the same option dialog, permission requests and compression as
        // the avatar row, and differs only in how the picture is displayed and which field the
        // uploaded URL fills.
        ClickUtils.applySingleDebouncing(personalInformationBackgroundAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CommonDialogBean> mCommonDialogBeanList = new ArrayList<>();
                mCommonDialogBeanList.add(new CommonDialogBean("1", "拍照"));
                mCommonDialogBeanList.add(new CommonDialogBean("2", "从手机相册选择"));
                mCommonDialogBeanList.add(new CommonDialogBean("-1", "取消"));

                CommonBottomDialog.getInstance(PersonalInformationActivity.this, "", mCommonDialogBeanList, new OnContentListener() {
                    @Override
                    public void content(int type, CommonDialogBean commonDialogBean) {
                        if (commonDialogBean.getMessage().equals("拍照")) {
                            XXPermissions.with(PersonalInformationActivity.this)
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            PictureSelector.create(PersonalInformationActivity.this)
                                                    .openCamera(SelectMimeType.ofImage())
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            for (LocalMedia media : result) {
                                                                // 压缩图片
                                                                Luban.with(PersonalInformationActivity.this)
                                                                        .load(media.getRealPath())
                                                                        .ignoreBy(50)
                                                                        .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                        .setCompressListener(new OnCompressListener() {

                                                                            @Override
                                                                            public void onStart() {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int index, File compressFile) {
                                                                                // The background preview is neither rounded nor
                                                                                // given a placeholder; it is fitted with
                                                                                // centerInside. The upload call passes isMain false,
                                                                                // so the URL goes into backgroundImageBean.
                                                                                Glide.with(PersonalInformationActivity.this)
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                        .centerInside()
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                        .into(personalInformationBackgroundImage);

                                                                                initUpdateImageApi(true, false, compressFile);
                                                                            }

                                                                            @Override
                                                                            public void onError(int index, Throwable e) {
                                                                                ToastUtils.showShort("选择图片失败");
                                                                            }
                                                                        }).launch();    //启动压缩
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            ToastUtils.showShort("获取相机权限失败");
                                        }
                                    });
                        } else if (commonDialogBean.getMessage().equals("从手机相册选择")) {
                            XXPermissions.with(PersonalInformationActivity.this)
                                    .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            PictureSelector.create(PersonalInformationActivity.this)
                                                    .openGallery(SelectMimeType.ofImage())
                                                    .setImageEngine(GlideEngine.createGlideEngine())
                                                    .setMaxSelectNum(1)
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            for (LocalMedia media : result) {
                                                                // 压缩图片
                                                                Luban.with(PersonalInformationActivity.this)
                                                                        .load(media.getRealPath())
                                                                        .ignoreBy(50)
                                                                        .setTargetDir(CreateFileUtils.getSandboxPath(PersonalInformationActivity.this))
                                                                        .setCompressListener(new OnCompressListener() {

                                                                            @Override
                                                                            public void onStart() {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int index, File compressFile) {
                                                                                Glide.with(PersonalInformationActivity.this)
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                        .centerInside()
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                        .into(personalInformationBackgroundImage);

                                                                                // Same background upload as the camera branch, again
                                                                                // with watermark on and isMain false.
                                                                                initUpdateImageApi(true, false, compressFile);
                                                                            }

                                                                            @Override
                                                                            public void onError(int index, Throwable e) {
                                                                                ToastUtils.showShort("选择图片失败");
                                                                            }
                                                                        }).launch();    //启动压缩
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
                    }
                }).builder().show();
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationGenderAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens with mGender preselected. A choice updates mGender, sets the
                // label (1 gives the first text, any other value gives the second) and saves at
                // once.
                GenderDialog.getInstance(mActivity, mGender, new GenderDialog.OnGenderListener() {
                    @Override
                    public void content(int gender) {
                        mGender = gender;
                        personalInformationGender.setText(mGender == 1 ? "男" : "女");
                        saveUserInfo();
                    }
                }).builder().show();
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationAgeAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The birthday picker opens only when mBirthday splits into three parts; see
                // onBirthday.
                onBirthday();
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationJobAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same text editor as the name row, opened with the current job text and
                // KEY_JOB_ID.
                EditPersonalInformationActivity.start(PersonalInformationActivity.this, 2, personalInformationJob.getText().toString(), KEY_JOB_ID);
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationHobbyAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current list together with KEY_HOBBY_ID. The list that comes back
                // replaces mSpecialityList in onActivityResult rather than being merged into it.
                EditSpecialityActivity.start(PersonalInformationActivity.this, mSpecialityList, KEY_HOBBY_ID);
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationCityAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked address arrives in onAddressPicked, which updates the fields and the
                // label and then saves.
                onProvinceCityCounty();
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationIntroduceAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same text editor, opened with the current introduction text and
                // KEY_INFORMATION_ID.
                EditPersonalInformationActivity.start(PersonalInformationActivity.this, 4, personalInformationIntroduce.getText().toString(), KEY_INFORMATION_ID);
            }
        });

        ClickUtils.applySingleDebouncing(personalInformationLogOut, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs only through the server call; local credentials are cleared only
                // when that call succeeds.
                authLogout();
            }
        });
    }

    @Override
    protected void doAction() {
        // Loads the profile as the screen's action step. Until the response arrives, the fields
        // keep their defaults and the labels keep their layout text.
        initUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled editor changes nothing and triggers
        // no save. Each branch reads its value from KEY_PERSONAL_INFORMATION_ID in data.
        if (resultCode == RESULT_OK) {
            if (requestCode == KEY_USER_NAME_ID) {
                String userName = data.getStringExtra(KEY_PERSONAL_INFORMATION_ID);
                personalInformationUserName.setText(userName);
            } else if (requestCode == KEY_JOB_ID) {
                String job = data.getStringExtra(KEY_PERSONAL_INFORMATION_ID);
                personalInformationJob.setText(job);
            } else if (requestCode == KEY_HOBBY_ID) {
                // The returned list replaces mSpecialityList and is joined with a full-width
                // comma, with none after the last item. For example, ["a", "b", "c"] gives
                // "a，b，c", and ["a"] gives "a". An empty or absent list clears the label.
                mSpecialityList = data.getStringArrayListExtra(KEY_PERSONAL_INFORMATION_ID);
                if (mSpecialityList != null && mSpecialityList.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < mSpecialityList.size(); i++) {
                        if (i == mSpecialityList.size() - 1) {
                            stringBuilder.append(mSpecialityList.get(i));
                        } else {
                            stringBuilder.append(mSpecialityList.get(i)).append("，");
                        }
                    }
                    personalInformationHobby.setText(stringBuilder);
                } else {
                    personalInformationHobby.setText("");
                }
            } else if (requestCode == KEY_INFORMATION_ID) {
                String information = data.getStringExtra(KEY_PERSONAL_INFORMATION_ID);
                personalInformationIntroduce.setText(information);
            }
            // Saves after any OK result, including one whose request code matched none of the
            // branches. saveUserInfo reads the labels that were just updated, so it must run after
            // the setText calls above.
            saveUserInfo();
        }
    }

    private void initUserInfo() {
        // Requests the profile for the user id held in the kv store. A successful response whose
        // data is null changes neither the labels nor the fields.
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUserId(CommonConfiguration.getUserId(kv)))
                .request(new HttpCallback<HttpData<LoginInfoResponse>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginInfoResponse> data) {
                        if (data.getData() != null) {
                            // 发布登录状态改变事件
                            EventBus.getDefault().post(new LoginStateEvent(1));

                            // Each field is applied only when the server value is non-empty. An
                            // empty or missing value leaves the current label and the local
                            // default in place, and those are what the next save sends.
                            if (!TextUtils.isEmpty(data.getData().getNickName()))
                                personalInformationUserName.setText(data.getData().getNickName());

                            if (!TextUtils.isEmpty(data.getData().getAvatar())) {
                                // The raw server value is kept in headImageBean so that saves send
                                // it back unchanged. The display URL is built from it by
                                // CommonConfiguration.splitResUrl with 3, and the same rounding
                                // target as the upload preview is used.
                                headImageBean = data.getData().getAvatar();
                                Glide.with(PersonalInformationActivity.this)
                                        .asBitmap()
                                        .load(CommonConfiguration.splitResUrl(3, data.getData().getAvatar()))
                                        .centerCrop()
                                        .placeholder(R.drawable.icon_head_portrait)
                                        .error(R.drawable.icon_head_portrait)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new BitmapImageViewTarget(personalInformationHeadPortraitImage) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                                Bitmap bitmap = ImageUtils.toRound(resource);
                                                personalInformationHeadPortraitImage.setImageBitmap(bitmap);
                                            }
                                        });
                            }

                            if (!TextUtils.isEmpty(data.getData().getBackgroundImage())) {
                                // Kept raw for saving, like the avatar, and displayed through the
                                // same splitResUrl call with centerInside.
                                backgroundImageBean = data.getData().getBackgroundImage();
                                Glide.with(PersonalInformationActivity.this)
                                        .load(CommonConfiguration.splitResUrl(3, data.getData().getBackgroundImage()))
                                        .centerInside()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(personalInformationBackgroundImage);
                            }


                            // Gender 0 or below keeps the local default and leaves the label
                            // untouched.
                            if (data.getData().getGender() > 0) {
                                mGender = data.getData().getGender();
                                personalInformationGender.setText(data.getData().getGender() == 1 ? "男" : "女");
                            }

                            if (!TextUtils.isEmpty(data.getData().getBirth())) {
                                // The server birth becomes the picker default as well as the label
                                // text, so it must follow the year-month-day form that onBirthday
                                // splits.
                                mBirthday = data.getData().getBirth();
                                personalInformationAge.setText(data.getData().getBirth());
                            }

                            if (!TextUtils.isEmpty(data.getData().getCareer()))
                                personalInformationJob.setText(data.getData().getCareer());

                            // Same join as in onActivityResult. An empty or null server list
                            // leaves both mSpecialityList and the hobby label as they were.
                            if (data.getData().getSpeciality() != null && data.getData().getSpeciality().size() > 0) {
                                mSpecialityList = data.getData().getSpeciality();
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < data.getData().getSpeciality().size(); i++) {
                                    if (i == data.getData().getSpeciality().size() - 1) {
                                        stringBuilder.append(data.getData().getSpeciality().get(i));
                                    } else {
                                        stringBuilder.append(data.getData().getSpeciality().get(i)).append("，");
                                    }
                                }
                                personalInformationHobby.setText(stringBuilder);
                            }

                            // The area is taken only when the code and all three names are
                            // non-empty. Otherwise all four defaults stay in place, so the picker
                            // default and the saved code never mix server and default values.
                            if (!TextUtils.isEmpty(data.getData().getAreaCode()) && !TextUtils.isEmpty(data.getData().getProvince()) && !TextUtils.isEmpty(data.getData().getCity()) && !TextUtils.isEmpty(data.getData().getArea())) {
                                mAreaCode = data.getData().getAreaCode();
                                mProvince = data.getData().getProvince();
                                mCity = data.getData().getCity();
                                mArea = data.getData().getArea();
                                personalInformationCity.setText(data.getData().getProvince() + " " + data.getData().getCity() + " " + data.getData().getArea());
                            }

                            if (!TextUtils.isEmpty(data.getData().getDesc()))
                                personalInformationIntroduce.setText(data.getData().getDesc());
                        }
                    }
                });
    }

    /**
     * Opens the address picker preselected with the current province, city and area names. The
     * result is delivered to onAddressPicked because this activity registers itself as the
     * listener.
     */
    public void onProvinceCityCounty() {
        AddressPicker picker = new AddressPicker(this);
        picker.setAddressMode(0);
        picker.setTitle("选择所在地");
        picker.setDefaultValue(mProvince, mCity, mArea);
        picker.setOnAddressPickedListener(this);
        picker.show();
    }

    public void onBirthday() {
        // "1999-04-18" splits into three parts, which are parsed as 1999, 4 and 18 for the picker
        // default. A string with any other number of dash-separated parts opens no picker at all.
        String[] split = mBirthday.split("-");
        if (split.length == 3) {
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            BirthdayPicker picker = new BirthdayPicker(this);
            picker.setDefaultValue(year, month, day);
            picker.setOnDatePickedListener(this);
            picker.getWheelLayout().setResetWhenLinkage(false);
            picker.show();
        }
    }

    /**
     * Uploads one file under a name made of a random UUID plus ".jpg". isWatermark goes straight
     * into the request, and every caller in this class passes true. On success the returned URL
     * goes to the avatar or background field according to isMain, and the whole profile is then
     * saved. If the upload fails, neither field changes and no save happens.
     */
    private void initUpdateImageApi(boolean isWatermark, boolean isMain, File file) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setFileName(UUID.randomUUID() + ".jpg")
                        .setFile(file)
                        .setWatermark(isWatermark))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        if (isMain) {
                            headImageBean = data.getData().getUrl();
                        } else {
                            backgroundImageBean = data.getData().getUrl();
                        }
                        saveUserInfo();
                    }
                });
    }

    /**
     * Sends the whole profile built from the current screen state, so every single-field edit
     * re-sends all fields. Gender is mGender ("0" while unset). Birth is read from the age label, not mBirthday,
     * and only the area code is sent, not the province, city or area names.
     */
    private void saveUserInfo() {
        // The name, birth, career and description are trimmed label text. The success toast is the
        // only visible effect; the labels already show the new values.
        EasyHttp.post(this)
                .api(new UserSaveApi()
                        .setNickName(personalInformationUserName.getText().toString().trim())
                        .setAvatar(headImageBean)
                        .setBackgroundImage(backgroundImageBean)
                        .setGender(String.valueOf(mGender))
                        .setBirth(personalInformationAge.getText().toString().trim())
                        .setCareer(personalInformationJob.getText().toString().trim())
                        .setSpeciality(mSpecialityList)
                        .setAreaCode(mAreaCode)
                        .setDesc(personalInformationIntroduce.getText().toString().trim()))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        ToastUtils.showShort("保存成功");
                    }
                });
    }

    private void authLogout() {
        // On success the steps run in this order: a toast, LoginStateEvent(-1) for any
        // subscribers, removal of the stored token and id keys from kv, the start of
        // SplashActivity, and then finishing the open activities. If the server call fails, none
        // of these steps run and the stored credentials remain.
        EasyHttp.post(this)
                .api(new AppAuthLogoutApi())
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        ToastUtils.showShort("退出登录成功");
                        // 发布登录状态改变事件
                        EventBus.getDefault().post(new LoginStateEvent(-1));
                        kv.removeValuesForKeys(new String[]{"userTokenInfo", "userIdInfo"});
                        //跳转到应用入口
                        SplashActivity.start(mContext);
                        ActivityUtils.finishAllActivities();
                    }
                });
    }

    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        // The county code becomes mAreaCode, the only area value that saveUserInfo sends. The
        // three names are kept as the next picker default and joined with single spaces for the
        // label, for example "A B C".
        mAreaCode = county.getCode();
        mProvince = province.provideText();
        mCity = city.provideText();
        mArea = county.provideText();
        personalInformationCity.setText(province.provideText() + " " + city.provideText() + " " + county.provideText());
        saveUserInfo();
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        // Pads month and day to two digits, so a pick of 2001, 3, 7 becomes "2001-03-07". That
        // string goes to the age label that saveUserInfo sends and is also what the next
        // onBirthday call splits back into three numbers.
        mBirthday = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
        personalInformationAge.setText(mBirthday);
        saveUserInfo();
    }
}
