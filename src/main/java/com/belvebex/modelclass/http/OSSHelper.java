/*
 * Singleton that uploads one local file to object storage. init first asks the app server for
 * temporary STS credentials and a target location. It then builds an OSS client from them and
 * starts an asynchronous put whose callback parameters let the storage service notify the server.
 * The result goes to the listener passed in the most recent getInstance call, so getInstance comes
 * before init.
 */
package com.belvebex.modelclass.http;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.FileUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.belvebex.modelclass.http.api.GenerateStsTokenApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

public class OSSHelper {

    private OSS mOSS;

    private String mEndpoint = "https://oss-cn-hangzhou.aliyuncs.com";

    /**
     * True only after a token reply has created a client; calling init alone does not make it
     * true.
     */
    public boolean isInit() {
        return mOSS != null;
    }

    public interface OnOssUpLoadStateListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result,String fileId,String fileUrl);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }


    private static volatile OSSHelper INSTANCE;

    // 构造方法私有化
    private OSSHelper(OnOssUpLoadStateListener onOssUpLoadStateListener) {
        mOnOssUpLoadStateListener = onOssUpLoadStateListener;
    }

    // 提供一个全局的静态方法
    public static OSSHelper getInstance(OnOssUpLoadStateListener onOssUpLoadStateListener) {
        // Double-checked locking on the volatile INSTANCE. Every call installs its own listener, so
        // a helper left behind by a failed upload reports to the new caller.
        if (INSTANCE == null) {
            synchronized (OSSHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OSSHelper(onOssUpLoadStateListener);
                }
            }
        }
        INSTANCE.mOnOssUpLoadStateListener = onOssUpLoadStateListener;
        return INSTANCE;
    }

    private OnOssUpLoadStateListener mOnOssUpLoadStateListener;

    protected MMKV kv;

    /**
     * The context is cast both to LifecycleOwner and to OnHttpListener, so it must be both; the
     * token request is tied to its lifecycle. The lock covers only starting that request, and the
     * reply and the upload run later outside it. isOther and sizeInBytes are sent to the token
     * API.
     */
    public synchronized void init(Activity context,boolean isOther ,String contentType,String filePath,long sizeInBytes) {
        kv = MMKV.defaultMMKV();
        EasyHttp.post((LifecycleOwner) context).api(new GenerateStsTokenApi()
                        .setFileSize(sizeInBytes).setOther(isOther))
                .request(new HttpCallback<HttpData<GenerateStsTokenApi.Bean>>((OnHttpListener<?>) context) {
                    @Override
                    public void onSucceed(HttpData<GenerateStsTokenApi.Bean> result) {
                        // A null reply or missing data ends here with no listener call.
                        if (result != null && result.getData() != null) {
                            OSSCredentialProvider credentialProvider = newStsTokenCredentialProvider(
                                    result.getData().getAccessKeyId(),
                                    result.getData().getAccessKeySecret(),
                                    result.getData().getSecurityToken(),
                                    result.getData().getExpiration()
                            );

                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                            conf.setSocketTimeout(15 * 1000); // socket超时15秒
                            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数

                            // When the modelclass.oss system property is set, it replaces the
                            // default endpoint.
                            mOSS = new OSSClient(context, System.getProperty("modelclass.oss", mEndpoint), credentialProvider,conf); // 本机运行和测试时指向本机的对象存储
                            String fileId = result.getData().getFileId();
                            // The object key is fileDir/objectKey, e.g. dir "a" and key "b.jpg"
                            // give "a/b.jpg". The same string is later passed to onSuccess as
                            // fileUrl.
                            String fileUrl = result.getData().getFileDir()+"/"+ result.getData().getObjectKey();
                            // filePath is the local path of the file being uploaded.
                            PutObjectRequest put = new PutObjectRequest(result.getData().getBucketName(), fileUrl, filePath);

                            //进行签名字段传递
                            put.setCallbackParam(new HashMap<String, String>() {{
                                // After the upload, the storage service posts callbackBody to this
                                // URL. It fills the ${...} fields itself and the ${x:...} fields
                                // from the custom variables set below.
                                put("callbackUrl", result.getData().getCallbackServer());
                                //callbackBody可以自定义传入的信息
                                put("callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&userId=${x:userId}&fileName=${x:fileName}&fileId=${x:fileId}");
                            }});
                            //设置自定义变量 callbackBody 里的x:userId
                            put.setCallbackVars(new HashMap<String, String>() {{
                                // These values are read when the token reply arrives: the user id
                                // from the MMKV store set in init, and the file name from the
                                // local path.
                                put("x:userId", CommonConfiguration.getUserId(kv));
                                put("x:fileName", FileUtils.getFileName(filePath));
                                put("x:fileId", fileId);
                            }});

                            OSSAsyncTask task = mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    // The listener is the one of the latest getInstance call.
                                    if (mOnOssUpLoadStateListener != null) {
                                        // fileId and fileUrl come from the token reply, not from
                                        // the storage result.
                                        mOnOssUpLoadStateListener.onSuccess(request, result,fileId,fileUrl);
                                    }
                                    Log.d("PutObject", "UploadSuccess");
                                    Log.d("ETag", result.getETag());
                                    Log.d("RequestId", result.getRequestId());
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    // 请求异常
                                    if (mOnOssUpLoadStateListener != null) {
                                        mOnOssUpLoadStateListener.onFailure(request, clientException, serviceException);
                                    }
                                    if (clientException != null) {
                                        // 本地异常如网络异常等
                                        clientException.printStackTrace();
                                    }
                                    if (serviceException != null) {
                                        // 服务异常
                                        Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                                        Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                                        Log.e("HostId", String.valueOf(serviceException.getHostId()));
                                        Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                                    }
                                }
                            });
                        }
                    }
                });

    }


    /**
     * Wraps the four STS fields in a token provider. If building it throws, the error is logged
     * and a provider with blank credentials is returned, so callers always get a non-null
     * provider.
     */
    public static OSSCredentialProvider newStsTokenCredentialProvider(
            String accessKeyId, String secretKeyId, String securityToken, String expiration) {
        try {
            return new OSSStsTokenCredentialProvider(new OSSFederationToken(accessKeyId, secretKeyId, securityToken, expiration));
        } catch (Exception e) {
            OSSLog.logError(e.toString());
            e.printStackTrace();
            return new OSSStsTokenCredentialProvider("", "", "");
        }
    }

    public void delete() {
        // Clears only the static reference: a helper someone still holds keeps working, and the
        // next getInstance creates a fresh one with no client.
        INSTANCE = null;
    }

}
