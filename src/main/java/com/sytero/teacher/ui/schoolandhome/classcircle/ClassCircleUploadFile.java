/*
 * Uploads the local images of one class-circle post to OSS one at a time and reports the result to
 * the caller's Handler. upload() first fetches temporary STS credentials. It then builds a client
 * and walks imagesBeanArrayList by index, skipping entries whose status is not 0, so a resent post
 * only uploads what is left. Each success swaps in an entry with status 1 and the remote path,
 * refreshes the cached post and posts an UpdateSuccCountEvent. The first failure stops the chain
 * and sends message 404, while finishing every entry sends 200 with bean.image filled. A
 * six-minute CountDown runs alongside and writes network hints into bean.textHint.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ImagesBean;
import com.caldedex.controller.bean.StsTokenBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.UpdateSuccCountEvent;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.EventBusUtil;
import com.yg.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

//发布时将文件上传至阿里云
public class ClassCircleUploadFile {
    private Context context;
    private String accessToken;
    /**
     * The post being published; the upload callbacks change its image list, success count, hint
     * and status, and send it back inside Bundles.
     */
    private ClassCircleMainListBean.DataBean bean;
    private CountDown countDown;

    private ArrayList<String> imgList;//等待上传的图片集合
    private ArrayList<ImagesBean> imagesBeanArrayList;//图片上传状态集合
    private String userId;//用户id
    private Handler handler;

    private String AliyunFilePath;//阿里云文件路径前缀

    /**
     * Set at construction, so the duration reported by collectData covers the token request and
     * every upload.
     */
    private long beginTime;

    private ArrayList<String> aliyunImgListPath;

    private int uploadSuccessFileCount;

    private ArrayList<String> aliyunImageLikst;

    /**
     * Both list fields are taken from bean by reference, so imagesBeanArrayList and
     * bean.imagesBeanArrayList start as the same list; filePath is put in front of every object
     * key.
     */
    public ClassCircleUploadFile(Context context, String accessToken,String userId,ClassCircleMainListBean.DataBean bean, Handler handler,String filePath) {
        this.context = context;
        this.accessToken = accessToken;
        this.bean = bean;
        this.imgList = bean.localPaths;
        this.imagesBeanArrayList = bean.imagesBeanArrayList;
        this.handler = handler;

        this.AliyunFilePath = filePath;
        this.userId = userId;
        this.aliyunImgListPath = new ArrayList<>();
        this.aliyunImageLikst = new ArrayList<>();
        this.uploadSuccessFileCount=0;

        beginTime = System.currentTimeMillis();

        // Six minutes in total with one tick per minute; it is only started once upload work
        // begins in AliyunUploadFile.
        countDown = new CountDown(6 * 60 * 1000, 60 * 1000);
    }

    /**
     * Asynchronous; returns at once. The outcome reaches handler as what 200 or 404, each with a
     * Bundle holding the post under "bean".
     */
    public void upload() {
        UserBusinessController.getInstance().getStsToken(accessToken, new Listener<StsTokenBean>() {
            @Override
            public void onStart(Object... params) {

            }

            @Override
            public void onComplete(StsTokenBean data, Object... params) {
                AliyunUploadFile(data.data.Credentials.AccessKeyId, data.data.Credentials.AccessKeySecret, data.data.Credentials.SecurityToken);
            }

            @Override
            public void onFail(String msg, Object... params) {
                // A token failure ends the publish before any file is touched; the controller's
                // message goes under "error".
                Message message = new Message();
                Bundle bundle = new Bundle();
                bean.textHint = "网络异常，发布失败";
                bundle.putSerializable("bean", bean);
                bundle.putString("error", msg);
                message.what = 404;
                message.obj = bundle;
                handler.sendMessage(message);
            }
        });
    }

    private void AliyunUploadFile(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(1); // 最大并发请求数
        conf.setMaxErrorRetry(1); // 失败后最大重试次数
        OSSLog.enableLog(); //开启日志
        OSSClient oss = new OSSClient(context, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);//创建OSSClient实例。
        // With a null list nothing is uploaded, the timer never starts and no message reaches the
        // handler.
        if (imagesBeanArrayList != null) {
            countDown.start();
            serialUpload(oss, 0);
        }
    }

    //串行上传
    private void serialUpload(OSSClient oss, final int i) {
        // Past the end of the list, reached by skipping files already uploaded (a resend), the
        // 200 message is sent when every file is uploaded.
        if (i >= imagesBeanArrayList.size()) {
            if (isSucceed()) {
                // Only i equal to size sends the result. Example: a resend of [0,1,1] uploads
                // index 0, then skips indexes 1 and 2 and arrives here with i 3, sending 200. An
                // empty list also arrives here with i 0 and sends 200 with an empty image list.
                if (i == imagesBeanArrayList.size()) {
                    countDown.cancel();
                    //用集合存储图片服务器地址
                    this.bean.image = getImgList(imagesBeanArrayList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    Message message = new Message();
                    message.what = 200;
                    message.obj = bundle;
                    handler.sendMessage(message);
                    collectData(bean);
                }
            }
            return;
        }
        if (imagesBeanArrayList.get(i).getStatus() == 0) {//若为未上传文件才执行上传
            File file = new File(imagesBeanArrayList.get(i).getImagesPath());
            // Key is prefix, user id, a slash, the current millis plus i, a dot and the file's
            // extension. Example: file a.jpg at i 2 with time 1000 gives prefix + userId +
            // "/1002.jpg". Adding i keeps keys apart when two uploads fall in the same
            // millisecond.
            String object = AliyunFilePath + userId + "/" + (System.currentTimeMillis() + i) + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1); // object是oss中保存文件的名字
            PutObjectRequest put = new PutObjectRequest("xsd-res-center", object, file.getAbsolutePath().toString());   // 创建上传请求
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                // 异步请求可以通过这个回调接口得到上传进度
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // The next file is only started from inside onSuccess, which keeps at most one upload
            // in flight.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                    // 请求成功
                    Log.e("upload succeed", request.getObjectKey() + "--uploadSuccessFileCount:" + uploadSuccessFileCount);
                    // A fresh entry replaces the old one with position i, status 1 and a remote
                    // URL built from the object key, so later passes and getImgList treat it as
                    // uploaded.
                    ImagesBean bean1 = new ImagesBean();
                    bean1.setPositions(i);
                    bean1.setStatus(1);
                    bean1.setImagesPath("http://cdn.example/" + request.getObjectKey());
                    imagesBeanArrayList.set(i, bean1);

                    bean.imagesBeanArrayList = imagesBeanArrayList;
                    // Counts the entries with status 1; after the second of three files has
                    // succeeded, 2.
                    bean.succCount = getSuccCountList(imagesBeanArrayList)!=null?getSuccCountList(imagesBeanArrayList).size():0;
                    //存入本地缓存
                    ClassCircleUtils.updateClassCircleCache(IShuidiApplication.context,bean);

                    //通知上传成功数更新
                    EventBusUtil.getInstance().getCommonEventBus().post(new UpdateSuccCountEvent(bean));

                    // If this was the last index the post is complete. Otherwise the next index
                    // follows, and later entries that were already uploaded are skipped until the
                    // end-of-list branch sends 200.
                    if (isSucceed()) {
                        if (i == imagesBeanArrayList.size() - 1) {
                            countDown.cancel();
                            //用集合存储图片服务器地址
                            bean.image = getImgList(imagesBeanArrayList);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", bean);
                            Message message = new Message();
                            message.what = 200;
                            message.obj = bundle;
                            handler.sendMessage(message);
                            collectData(bean);
                        } else {
                            serialUpload(oss, i + 1);
                        }
                    } else {
                        // Some entry still has status 0, so the chain continues with the next
                        // index.
                        serialUpload(oss, i + 1);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    Log.e("upload 失败", request.getObjectKey() + "--uploadSuccessFileCount:" + uploadSuccessFileCount);
                    //上传失败后，收集数据
                    collectData(bean);
                    countDown.cancel();
                    Message message = new Message();
                    message.what = 404;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    if (clientException != null) {
                        bundle.putString("error", "本地异常如网络异常");
                        // 本地异常如网络异常等
                    }
                    // When both exceptions are set, the service text overwrites the local one.
                    if (serviceException != null) {
                        bundle.putString("error", "服务异常");
                        // 服务异常
                    }
                    message.obj = bundle;
                    handler.sendMessage(message);
                    // Status 2 and the failure hint are set after the message is queued, then an
                    // event tells listeners to redraw; no further files are attempted.
                    bean.statue = 2;
                    bean.textHint = "网络异常，发布失败";
                    EventBusUtil.getInstance().getCommonEventBus().post(new UpdateSuccCountEvent(bean));
                }
            });
        } else {
            // Already-uploaded entry: recursion comes first, so a new asynchronous upload may
            // start, or the post may finish, before this log line runs.
            serialUpload(oss, i + 1);
            Log.e("upload 已上传", imagesBeanArrayList.get(i).getImagesPath() + "--uploadSuccessFileCount:" + uploadSuccessFileCount);
        }
    }

    //是否全部上传成功
    private boolean isSucceed() {
        // True when no entry has status 0, and also true for an empty list.
        for (int i = 0; i < imagesBeanArrayList.size(); i++) {
            if (imagesBeanArrayList.get(i).getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each entry's path in list order; after a full upload these are the remote URLs.
     * Returns null only for a null list.
     */
    private ArrayList<String> getImgList(ArrayList<ImagesBean> imagesBeanArrayList) {
        ArrayList<String> imgList = null;
        if (imagesBeanArrayList != null) {
            imgList = new ArrayList<>();
            for (int i = 0; i < imagesBeanArrayList.size(); i++) {
                imgList.add(imagesBeanArrayList.get(i).getImagesPath());
            }
        }
        return imgList;
    }

    /**
     * Returns the entries with status 1. Both branches give the same result; the loop serves
     * runtimes below API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private List<ImagesBean> getSuccCountList(ArrayList<ImagesBean> imagesBeanArrayList) {
        List<ImagesBean> imgList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgList = imagesBeanArrayList.stream().filter((ImagesBean image) -> image.getStatus() == 1).collect(Collectors.toList());
        } else {
            imgList = new ArrayList();
            for (ImagesBean image : imagesBeanArrayList) {
                if (image.getStatus() == 1) {
                    imgList.add(image);
                }
            }
        }
        return imgList;
    }

    //收集数据
    public void collectData(ClassCircleMainListBean.DataBean bean) {

        // One statistics event per publish attempt: photoTotal is the number of local paths and
        // successCount is the uploads done so far.
        Map<String, Object> params = new HashMap<>();
        params.put("guid", bean.uuid);
        params.put("photoTotal", bean.localPaths.size());
        params.put("successCount", bean.succCount);
        params.put("netType", NetworkUtils.GetNetworkType(context));
        params.put("classIds", bean.class_id);

        // Timing runs from beginTime, set in the constructor, to the moment of the call.
        StatisticsManager.getInit().sendCustomizeEvent(
                "班级圈",
                "发送班级圈",
                "app_teacher_event_sendClassCircle",
                "班级圈",
                "",
                "app_teacher_page_classCircle",
                beginTime,
                System.currentTimeMillis(),
                null,
                params, null);
    }

    //上传计时，耗时较长时提示网络状况
    public class CountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Hints depend on the time left, not on upload progress. Example: a tick with 3.5
            // minutes left sets the weak-network hint, and one with 1 minute left sets the
            // change-network hint. Ticks with more than 4 minutes left, or between 2 and 3 minutes
            // left, change nothing.
            if(millisUntilFinished <=4 * 60 * 1000 && millisUntilFinished >= 3 * 60 * 1000){
                Log.e("textHint","当前网络较弱，请耐心等待");
                bean.textHint = "当前网络较弱，请耐心等待";
                EventBusUtil.getInstance().getCommonEventBus().post(new UpdateSuccCountEvent(bean));
            }else if(millisUntilFinished <=2 * 60 * 1000){
                Log.e("textHint",millisUntilFinished+":网络较差，请更换网络环境");
                bean.textHint = "网络较差，请更换网络环境";
                EventBusUtil.getInstance().getCommonEventBus().post(new UpdateSuccCountEvent(bean));
            }

        }

        @Override
        public void onFinish() {
            // Nothing else happens when the six minutes run out; the upload itself is not touched
            // and the last hint stays.
            ClassCircleUploadFile.this.countDown.cancel();
        }
    }
}
