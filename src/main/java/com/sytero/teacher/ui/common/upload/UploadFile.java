/*
 * Uploads a list of files to Alibaba Cloud OSS one after another and reports to a Handler. upload
 * first fetches temporary STS credentials through UserBusinessController. With them it builds an
 * OSSClient allowing one request at a time and starts serialUpload at index 0. Each file's success
 * callback starts the next, so files go strictly in order and a failure ends the chain. The object
 * key chosen by fileType also forms the reported URL, appended to Constant.ClASSCIRCLE_IMAGE, so
 * OSS location and link always agree.
 */
package com.sytero.teacher.ui.common.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caldedex.controller.Constant;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.bean.StsTokenBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 文件上传至阿里云 OSS（先取 STS 临时凭证，再逐个串行上传）
 * 结果通过 handler 返回：
 * 300 进度 Bundle{int "imageCoubt"}；
 * 200 成功 Bundle{"msg_id","fileName","file_type","audioDuration","url"(CDN 地址)}，类型 2 全部完成后发一次，其他类型每个文件发一次；
 * 404 失败 Bundle{"error"}
 */
public class UploadFile {
    private static final String TAG = "UploadFile";

    private Context context;
    private String accessToken;
    private ArrayList<FileBean> fileList;
    private Handler handler;
    // 1 头像 2 其它图片 3 评测音频 4 评测图片
    private int fileType;
    private String msgId;
    /**
     * Set once in the constructor as four-digit year then two-digit month, so a whole batch shares
     * one month folder.
     */
    private String month;

    public UploadFile(Context context, String accessToken, ArrayList<FileBean> fileList, Handler handler, int fileType, String msgId) {
        this.context = context;
        this.accessToken = accessToken;
        this.fileList = fileList;
        this.handler = handler;
        this.fileType = fileType;
        this.msgId = msgId;
        this.month = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
    }

    public void upload() {
        UserBusinessController.getInstance().getStsToken(accessToken, new Listener<StsTokenBean>() {
            @Override
            public void onStart(Object... params) {
            }

            @Override
            public void onComplete(StsTokenBean data, Object... params) {
                StsTokenBean.StsTokenData.CredentialsBean credentials = data.data.Credentials;
                OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                        credentials.AccessKeyId, credentials.AccessKeySecret, credentials.SecurityToken);
                ClientConfiguration conf = new ClientConfiguration();
                // 30 s to connect, 60 s per socket read, one request at a time and one retry per
                // failed request.
                conf.setConnectionTimeout(30 * 1000);
                conf.setSocketTimeout(60 * 1000);
                conf.setMaxConcurrentRequest(1);
                conf.setMaxErrorRetry(1);
                OSSClient oss = new OSSClient(context, Constant.ALIYUN_ENDPOINT, provider, conf);
                serialUpload(oss, 0);
            }

            @Override
            public void onFail(String msg, Object... params) {
                sendError(msg);
            }
        });
    }

    /**
     * OSS 中的文件路径，与 CDN 路径一致
     */
    private String getObjectKey(FileBean fileBean) {
        // Types 1 and 2 are grouped by month and 3 and 4 are not; any other value falls to the
        // other-image path. For type 1 and file a.jpg the key is ALIYUN_HEADER_IMAGE + month +
        // "/a.jpg".
        switch (fileType) {
            case 1:
                return Constant.ALIYUN_HEADER_IMAGE + month + "/" + fileBean.fileName;
            case 3:
                return Constant.ALIYUN_EVALUATION_AUDIO + fileBean.fileName;
            case 4:
                return Constant.ALIYUN_EVALUATION_IMAGE + fileBean.fileName;
            case 2:
            default:
                return Constant.ALIYUN_OTHER_IMAGE + month + "/" + fileBean.fileName;
        }
    }

    private void serialUpload(final OSSClient oss, final int index) {
        // A null or empty list ends here without sending any message, neither 200 nor 404.
        if (fileList == null || index >= fileList.size()) {
            return;
        }
        final FileBean fileBean = fileList.get(index);
        final String objectKey = getObjectKey(fileBean);
        PutObjectRequest put = new PutObjectRequest(Constant.ALIYUN_BUCKETNAME, objectKey, fileBean.filePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "upload succeed: " + objectKey);
                Bundle progress = new Bundle();
                // Number of files finished so far, under the key spelled as it stands: finishing
                // the second of three sends 2.
                progress.putInt("imageCoubt", index + 1);
                send(300, progress);
                // For type 2 with three files there are three 300 messages but one 200, after the
                // last file, carrying only that file's name and URL; other types send a 200 after
                // every file.
                boolean last = index == fileList.size() - 1;
                if (fileType != 2 || last) {
                    Bundle bundle = new Bundle();
                    // Falls back to the file's own fileId when no msgId was given.
                    bundle.putString("msg_id", TextUtils.isEmpty(msgId) ? fileBean.fileId : msgId);
                    bundle.putString("fileName", fileBean.fileName);
                    bundle.putInt("file_type", fileType);
                    bundle.putInt("audioDuration", fileBean.audioDuration);
                    bundle.putString("url", Constant.ClASSCIRCLE_IMAGE + objectKey);
                    send(200, bundle);
                }
                // The next upload starts from this callback, which is what keeps the files in
                // order.
                if (!last) {
                    serialUpload(oss, index + 1);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String error = "上传失败";
                // When both exceptions are present, the service message wins because it is
                // assigned last.
                if (clientException != null) {
                    error = "本地异常如网络异常";
                }
                if (serviceException != null) {
                    error = "服务异常";
                }
                // No further files are tried; any 200 messages sent for earlier files stand.
                sendError(error);
            }
        });
    }

    private void sendError(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        // msg_id is included only when set; unlike on success, there is no fileId fallback.
        if (!TextUtils.isEmpty(msgId)) {
            bundle.putString("msg_id", msgId);
        }
        send(404, bundle);
    }

    private void send(int what, Bundle bundle) {
        // The Bundle travels in obj rather than through setData, so receivers must cast msg.obj;
        // the handler delivers it on its own looper thread.
        Message message = Message.obtain();
        message.what = what;
        message.obj = bundle;
        handler.sendMessage(message);
    }
}
