/*
 * Screen where a teacher composes a class-circle post from text, local images and a set of target
 * classes. It opens either with one preset class or filled in from a saved draft bean. It builds a
 * grade-grouped class list from the account for the class chooser and takes picture, class and
 * camera choices back through activity results. On send it checks the images on a background
 * thread and compresses them, then returns the post bundle as the result, posts the same bundle on
 * the event bus, deletes the draft and finishes. Foreground time is summed across resume and pause
 * and reported as a page-view statistic on destroy.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.event.AddClassCircleEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddClassCircle extends BaseActivity {
    /**
     * Number of grid columns; the view holders also divide the usable screen width by it to size
     * each square cell.
     */
    private static final int COLUMN = 3;
    /**
     * Image cap: the adapter drops the trailing add cell once this many images are chosen, and the
     * value is passed to the gallery picker as its limit.
     */
    private static final int MAX_IMAGES_COUNT = 30;
    private EditText et_content;
    private TextView tv_send;
    private LinearLayout ll_back;
    private AutoSplitTextView tv_chooseClass;
    private RecyclerView rv_selectedPicList;//待发布的图片列表

    /**
     * View types for the picture grid: a chosen image, or the single "add" cell that follows the
     * images.
     */
    private static final int ITEM_TYPE_IMAGE = 0;
    private static final int ITEM_TYPE_ADD = 1;

    /**
     * Classes the post goes to. It is filled from the draft or the preset extras and rebuilt from
     * the chooser result; sending is refused while it is empty.
     */
    private ArrayList<ClassesBean> chooseClassList;//发送范围集合
    /**
     * Shared with the adapter, whose positions index straight into this list, so every change must
     * be followed by a notify call.
     */
    private ArrayList<String> chooseImageList; //本地图片路径
    private ArrayList<AccountBean.Data.ClassRoomBean> classes = new ArrayList<>();//拥有的班级列表
    /**
     * Flat list of grade title rows and class rows, in display order, handed to the class chooser
     * and replaced by what it returns so a reopened chooser keeps its checks.
     */
    private ArrayList<ClassesBean> classesList; //发布选择班级用
    /**
     * Class names joined by "、" for the scope label.
     */
    private StringBuffer classStringBuffer = new StringBuffer();//所选班级显示内容
    private GridLayoutManager gridLayoutManager;
    private ChoosePicAdapter choosePicAdapter;
    private RxPermissions rxPermissions;
    private String className;
    private String classId;
    /**
     * Output file for a camera capture; set just before the capture starts and read back when
     * request 800 returns.
     */
    private File file = null;

    /**
     * startTime and endTime bound one resume-to-pause span, and totalTime sums those spans.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    /**
     * Wall-clock open time, reported as the view start.
     */
    private long realStartTime = 0; //统计用真实开始时间
    private long realEndTime = 0;   //统计用真实结束时间

    /**
     * Opens the screen for a new post aimed at one class, with request code 100.
     */
    public static void launch(Activity activity, String className, String classId){
        Intent intent = new Intent(activity,AddClassCircle.class);
        intent.putExtra("className",className);
        intent.putExtra("classId",classId);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Opens the screen from a saved draft. onCreate and initView read its images, classes and
     * content, and deleteDraft reads the bean itself.
     */
    public static void launch(Activity activity, ClassCircleMainListBean.DataBean bean){
        Intent intent = new Intent(activity,AddClassCircle.class);
        intent.putExtra("localPaths",bean.chooseImageList);
        intent.putExtra("classes",bean.class_list);
        intent.putExtra("content",bean.content);
        intent.putExtra("databean", bean);
        activity.startActivityForResult(intent,100);
    }
    
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addclasscircle);
        realStartTime = System.currentTimeMillis();
        gridLayoutManager = new GridLayoutManager(this,COLUMN,GridLayoutManager.VERTICAL,false);
        choosePicAdapter = new ChoosePicAdapter();
        // This extra is only present for a draft, so a new post starts with an empty list.
        chooseImageList = getIntent().getStringArrayListExtra("localPaths");
        if (chooseImageList == null){
            chooseImageList = new ArrayList<>();
        }
        rxPermissions = new RxPermissions(this);
        chooseClassList = new ArrayList<>();
        // Draft classes become the initial selection. Each name is followed by "、" and the last
        // separator is cut, e.g. "A、B、" becomes "A、B".
        ArrayList<ClassCircleMainListBean.ClassBean> data = (ArrayList<ClassCircleMainListBean.ClassBean>) getIntent().getSerializableExtra("classes");
        if (data != null){
            for (ClassCircleMainListBean.ClassBean pt : data) {
                ClassesBean classesBean = new ClassesBean();
                classesBean.classId = pt.class_id;
                classesBean.name = pt.class_name;
                chooseClassList.add(classesBean);
                classStringBuffer.append(classesBean.name+"、");
            }
            if (classStringBuffer.length()>0)
                classStringBuffer.deleteCharAt(classStringBuffer.length()-1);

        }
        classesList = new ArrayList<>();
        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        // The preset class is added only when both its name and id extras are non-empty.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(classId)) {
            ClassesBean classesBean = new ClassesBean();
            classesBean.classId = classId;
            classesBean.name = className;
            chooseClassList.add(classesBean);
            classStringBuffer.append(classesBean.name);
        }
        // sortList runs after chooseClassList is filled because it marks chooser rows as checked
        // by matching class ids against that list.
        sortList();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the selection unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode){
            case 200://图片选择结果回调
                // The picker returns the whole selection, so the list is replaced rather than
                // appended to.
                Bundle dataBundle = data.getBundleExtra("bundle");
                if (dataBundle != null && dataBundle.getStringArrayList("chooseImageList")!=null){
                    ArrayList<String> selectedStringList = dataBundle.getStringArrayList("chooseImageList");
                    chooseImageList.clear();
                    chooseImageList.addAll(selectedStringList);
                    choosePicAdapter.notifyDataSetChanged();
                    // Send is enabled while there is text or at least one image.
                    tv_send.setEnabled(!TextUtils.isEmpty(et_content.getText().toString().trim()) || chooseImageList.size()>0);
                }
                break;

            case 300://班级选择结果回调
                // The chooser returns the whole flat list, title rows included. It is kept in
                // classesList for the next opening, and only checked non-title rows become the
                // send targets. The trailing "、" is cut with substring.
                Bundle accountClasses = data.getBundleExtra("bundle");
                if (accountClasses != null && accountClasses.getSerializable("list")!=null){
                    ArrayList<ClassesBean> chooseList = (ArrayList<ClassesBean>) accountClasses.getSerializable("list");
                    classesList.clear();//清除之前选择班级数据
                    classesList.addAll(chooseList);//记录现在选择班级数据
                    chooseClassList.clear();//清除之前选择班级数据
                    classStringBuffer.delete(0, classStringBuffer.length());
                    for (ClassesBean classesBean : chooseList) {
                        if (classesBean.check && !classesBean.title){
                            chooseClassList.add(classesBean);
                            classStringBuffer.append(classesBean.name+"、");
                        }
                    }
                    if (classStringBuffer.length()>0)
                        tv_chooseClass.setText("发布范围："+classStringBuffer.toString().substring(0,classStringBuffer.length()-1));
                    else
                        tv_chooseClass.setText("发布范围："+"");
                }
                break;
            // Camera result: the captured file is added only if the camera actually wrote it. Send
            // is then enabled because there is at least one image.
            case 800:
                if (file != null && file.exists()) {
                    chooseImageList.add(file.getAbsolutePath());
                    choosePicAdapter.notifyDataSetChanged();
                    tv_send.setEnabled(true);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        // Marks the start of a visible span; onPause closes it.
        startTime = System.currentTimeMillis();
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Adds this span, e.g. a resume at 10,000 ms and a pause at 14,500 ms add 4,500 ms.
        endTime = System.currentTimeMillis();
        totalTime += endTime-startTime;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Visits with 3000 ms or less of summed foreground time are not reported. The event
        // carries the formatted wall-clock bounds and the total.
        if (totalTime>3000){//只有停留超过3秒钟才发送数据
            Map<String, String> custom_sub = new HashMap<>();
            custom_sub.put("user_type","教师");
            custom_sub.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            custom_sub.put("view_time_end",TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            custom_sub.put("custom_page_name","AddClassCircle");
            custom_sub.put("view_time",String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("发布班级圈",totalTime,custom_sub);
        }
        super.onDestroy();
    }

    private void initView() {
        ll_back = findViewById(R.id.left_next_text_layout);
        et_content = findViewById(R.id.content);
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content))
            et_content.setText(content);
        tv_send = findViewById(R.id.right_next_text_layout);
        // Send starts enabled only when draft text or at least one image is present.
        tv_send.setEnabled(!TextUtils.isEmpty(content) || chooseImageList.size() != 0);
        tv_chooseClass = findViewById(R.id.choiceclasses);
        rv_selectedPicList = findViewById(R.id.choiceimagelist);
        rv_selectedPicList.setLayoutManager(gridLayoutManager);
        // Gives each grid cell an 8dp gap below it and no other spacing.
        rv_selectedPicList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = ScreenUtils.dp2px(AddClassCircle.this,8);
            }
        });
            rv_selectedPicList.setAdapter(choosePicAdapter);
        tv_chooseClass.setText("发布范围："+classStringBuffer.toString());
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // At 700 or more characters it only shows a warning and leaves the send state as
                // it was; the hard limit is checked again on send.
                if (editable.length() >= 700) {
                    ToastUtils.show(getContext(), "字数超过限制,请限制在700以内");
                } else if (!TextUtils.isEmpty(editable.toString().trim()) || chooseImageList.size() > 0) {
                        tv_send.setEnabled(true);
                } else {
                        tv_send.setEnabled(false);
                }

            }
        });
        setOnClickListener();
    }

    /**
     * Time of the last accepted send tap, used to debounce.
     */
    private long lastClickTime = 0;
    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 2000 ms of the last accepted one, e.g. a tap at 5,000 ms is
                // accepted, one at 6,500 ms is dropped and one at 7,100 ms goes on. The time is
                // recorded even when validation then fails.
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 2000) {
                    lastClickTime = now;
                } else {
                    return;
                }

                // Checks run in order: trimmed text over 700 characters, then an empty class
                // selection. Either one stops the send with a toast.
                if (et_content.getText().toString().trim().length() > 700) {
                    ToastUtils.show(getContext(), "超过字数限制");
                }else if (chooseClassList.size() == 0){
                    ToastUtils.show(getContext(),"请选择发送范围");
                }
                else {
                    if (chooseImageList.size() > 0) {
                        showProgressDialog("正在检查图片格式，请稍后...",false);
                        // Runs on the io scheduler and emits each valid path in turn. The first
                        // invalid image ends the stream with an error whose message gives its
                        // 1-based position through ++i, e.g. index 2 is reported as picture 3.
                        // doOnTerminate hides the progress dialog on both success and error.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                for (int i = 0 ; i < chooseImageList.size();i++){
                                    if (CompressImg.isValidImage(chooseImageList.get(i))){
                                        emitter.onNext(chooseImageList.get(i));
                                    }else {
                                        emitter.onError(new Exception("请移除" +"第"+ ++i + "张图片！"));
                                        break;
                                    }
                                }
                                emitter.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissProgressDialog(false);
                            }
                        }).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            // Paths are not collected here; the completion handler uses
                            // chooseImageList directly.
                            @Override
                            public void onNext(String imagePath) {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                    ToastUtils.show(AddClassCircle.this,throwable.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                // Compresses every chosen path once all of them have passed the
                                // check; start shows a progress dialog and complete receives the
                                // output files.
                                new CompressImg(getContext(), new CompressImg.OnCompressImgListener() {
                                    @Override
                                    public void start() {
                                        showProgressDialog("正在处理数据中，请稍后...");
                                    }

                                    @Override
                                    public void complete(List<File> files) {
                                        dismissProgressDialog(false);
                                        // The bundle holds the compressed paths (imgpaths), the
                                        // original paths, the classes and the trimmed text. It is
                                        // both set as the result and posted as an event. A null or
                                        // empty file list keeps the screen open with an error
                                        // toast.
                                        if (files != null && files.size() > 0) {
                                            ArrayList<String> newImagePathList = new ArrayList<>();
                                            for (int i = 0; i < files.size(); i++) {
                                                newImagePathList.add(files.get(i).getAbsolutePath());
                                            }
                                            Bundle data = new Bundle();
                                            data.putStringArrayList("imgpaths", newImagePathList);
                                            data.putStringArrayList("localPaths", chooseImageList);
                                            data.putSerializable("classes", chooseClassList);
                                            data.putString("content", et_content.getText().toString().trim());
                                            setResult(Activity.RESULT_OK, getIntent().putExtra("bundle", data));
                                            deleteDraft();
                                            EventBusUtil.getInstance().getCommonEventBus().post(new AddClassCircleEvent(data));
                                            finish();
                                        } else {
                                            ToastUtils.show(getContext(), "数据处理出错!");
                                        }
                                    }
                                }).compressFiles(chooseImageList);
                            }
                        });

                } else {
                    // Text-only post: both image lists are put as null, and the rest follows the
                    // image path.
                    Bundle data = new Bundle();
                    data.putStringArrayList("imgpaths", null);
                    data.putStringArrayList("localPaths", null);
                    data.putSerializable("classes", chooseClassList);
                    data.putString("content", et_content.getText().toString().trim());
                    setResult(Activity.RESULT_OK, getIntent().putExtra("bundle", data));
                    deleteDraft();
                    EventBusUtil.getInstance().getCommonEventBus().post(new AddClassCircleEvent(data));
                    finish();
                }
            }
            }
        });
        tv_chooseClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser gets the current flat list so its checks reflect the present
                // selection.
                ChoiceReleaseClass.launch(getActivity(),classesList);
            }
        });
    }

    /**
     * Removes the cached draft only when the screen was opened from one.
     */
    private void deleteDraft() {
        ClassCircleMainListBean.DataBean item = (ClassCircleMainListBean.DataBean) getIntent().getSerializableExtra("databean");
        if (item != null){
            ClassCircleUtils.deleteClassCircleCache(this,item);
        }
    }


    /**
     * Deletes each entry directly inside the compress folder on external storage; failures to
     * delete are swallowed.
     */
    private void cleanLastCache() {
        File dir = new File( Environment.getExternalStorageDirectory().toString() + "/ishuidi/compress/");
        if (!dir.exists())
            return;
        File[] confDir = dir.listFiles();
        if (confDir != null){
            for (File depConf:confDir){
                if (depConf.exists()){
                    try {
                        depConf.delete();
                    }catch (Exception e){
                    }
                }
            }
        }
    }


    /**
     * Copies the account's classes and sorts them by grade id, then by class name. For example
     * (2,"B"), (1,"C"), (2,"A") become (1,C), (2,A), (2,B). A title row is inserted at each change
     * of grade id, giving title1, C, title2, A, B. Because lastId starts at 0, the first class
     * gets a title unless its grade id is 0.
     */
    private void sortList() {
        classes.addAll(AccountManager.getInitialize().getAccountBean().data.classes);
        Comparator comparator = new Comparator<AccountBean.Data.ClassRoomBean>() {
            @Override
            public int compare(AccountBean.Data.ClassRoomBean o1, AccountBean.Data.ClassRoomBean o2) {
                if (o1.school_grade_id > o2.school_grade_id)return 1;
                else if (o1.school_grade_id == o2.school_grade_id)return o1.class_name.compareTo(o2.class_name);
                else return -1;
            }
        };
        Collections.sort(classes,comparator);
        int lastId = 0;
        for (int i=0;i<classes.size();i++){
            ClassesBean classesBean = new ClassesBean();
            if (classes.get(i).school_grade_id != lastId){
                ClassesBean tittile = new ClassesBean();
                lastId = classes.get(i).school_grade_id;
                tittile.name = mapClassById(classes.get(i).school_grade_id);
                tittile.title = true;
                classesList.add(tittile);
            }
            classesBean.name = classes.get(i).class_name;
            classesBean.classId = classes.get(i).class_id;
            classesBean.title = false;
            // A class row starts checked if its id is already among the send targets.
            for (int j = 0 ; j < chooseClassList.size(); j++){
                if (TextUtils.equals(chooseClassList.get(j).classId,classes.get(i).class_id)){
                    classesBean.check = true;
                    break;
                }
            }
            classesList.add(classesBean);
        }
    }

    /**
     * Grade ids 1 to 5 map to grade titles; any other id gives a null title name.
     */
    private String mapClassById(int school_grade_id) {
        switch (school_grade_id) {
            case 1:
                return "托班";
            case 2:
                return "小班";
            case 3:
                return "中班";
            case 4:
                return "大班";
            case 5:
                return "大大班";
            default:
                return null;
        }
    }

    /**
     * Adapter for the picture grid. It shows one cell per chosen path and then an add cell while
     * the count is under the cap.
     */
    class ChoosePicAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_ADD){
                return new AddPicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_add_pic,parent,false));
            }else {
                return new SelectedPicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcircleaddpic,parent,false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddPicHolder){
                ((AddPicHolder) holder).textAddPic.setText(position == 0?"可上传30张图":String.format("已选择%d/30", position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The combined request emits a single result, which is granted only if the
                        // camera and both storage permissions are granted.
                        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(permission -> {
                                    if (permission.granted) {
                                        showDialog();
                                    } else {
                                        showPermissionCamere();
                                    }
                                });
                    }
                });
            }else if (holder instanceof SelectedPicHolder){
                ((SelectedPicHolder) holder).iv_cnacel.setVisibility(View.VISIBLE);
                // Loads the local path center-cropped and falls back to a placeholder drawable if
                // it cannot be loaded.
                Glide.with(holder.itemView.getContext()).load(chooseImageList.get(position)).apply(new RequestOptions().centerCrop().error(com.sytero.teacher.R.drawable.image_not_exists)).into(((SelectedPicHolder) holder).iv_pic);
                ((SelectedPicHolder) holder).iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ((SelectedPicHolder) holder).iv_cnacel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the image at the bound position and redraws the whole grid. Send
                        // stays enabled unless the trimmed text and the image list are both empty.
                        chooseImageList.remove(position);
                        notifyDataSetChanged();
                        if (TextUtils.isEmpty(et_content.getText().toString().trim()) && chooseImageList.size()==0){
                            tv_send.setEnabled(false);
                        }else {
                            tv_send.setEnabled(true);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With 12 images there are 13 cells, the last being the add cell; at 30 images there
            // are exactly 30 cells and no add cell.
            return chooseImageList.size() < MAX_IMAGES_COUNT ? chooseImageList.size() + 1 : MAX_IMAGES_COUNT;
        }


        @Override
        public int getItemViewType(int position) {
            // Only the cell just past the last image is the add cell, and only while the count is
            // under the cap.
            if (position == chooseImageList.size() && chooseImageList.size() < MAX_IMAGES_COUNT){
                return ITEM_TYPE_ADD;
            }else {
                return ITEM_TYPE_IMAGE;
            }
        }

        /**
         * Single-button, non-dismissable warning that leads to the app's settings page.
         */
        private void showPermissionCamere() {
            new CommonWarningDialog.Builder(AddClassCircle.this)
                    .oneButton(true)
                    .title("请“允许”开启相机、存储空间应用权限")
                    .setCanTouchDismiss(false)
                    .content("未开启“相机、存储空间”应用权限，请前往应用权限设置中打开权限。")
                    .rightBtnText("前往设置")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void rightButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            toSettingDetail();
                        }

                        @Override
                        public void leftButtonClick(Dialog dialog, View v) {
                        }
                    })
                    .build()
                    .show();

        }

        private void toSettingDetail() {
            // Opens the system details page for this app's own package, where permissions can be
            // granted.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri packageUri = Uri.fromParts("package",
                    AddClassCircle.this.getPackageName(), null);
            intent.setData(packageUri);
            AddClassCircle.this.startActivity(intent);
        }

        /**
         * Bottom sheet with two options: index 0 takes a photo, and any other index opens the
         * gallery picker with the current list and the cap.
         */
        private void showDialog() {
            List<BottomItemBean> list = new ArrayList<>();
            list.add(new BottomItemBean("拍照"));
            list.add(new BottomItemBean("从相册选择照片"));
            new BottomListSelectDialog.Builder(AddClassCircle.this)
                    .data(list)
                    .listener(new BottomListSelectDialog.Listener() {
                        @Override
                        public void onBottomItemSelect(Dialog dialog, int index, BottomItemBean item) {
                            dialog.dismiss();
                            if (index == 0) {
                                // file is assigned before the capture starts so the request 800
                                // handler can find the photo. The intent also asks the camera for
                                // landscape orientation.
                                String path = FileTool.getImageCachePathName();
                                file = new File(path);
                                Uri photoURI = FileTool.getUriForFile(AddClassCircle.this,file);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(intent, 800);
                            } else {
                                PhonePicListActivity.launch(getActivity(),chooseImageList,MAX_IMAGES_COUNT);
                            }
                        }
                    })
                    .build()
                    .show();
        }

        /**
         * Makes the add cell a square of (screen width - 56dp) / COLUMN, with its inner background
         * 4dp smaller. For example, a 1080 px screen at density 3 gives (1080 - 168) / 3 = 304 px,
         * with an inner size of 292 px.
         */
        class AddPicHolder extends RecyclerView.ViewHolder {
            private TextView textAddPic;

            AddPicHolder(View itemView) {
                super(itemView);
                ViewGroup.LayoutParams layoutParam = itemView.getLayoutParams();
                layoutParam.width = (ScreenUtils.getScreenWidth(AddClassCircle.this) - ScreenUtils.dp2px(AddClassCircle.this,56))/COLUMN;
                layoutParam.height = (ScreenUtils.getScreenWidth(AddClassCircle.this) - ScreenUtils.dp2px(AddClassCircle.this,56))/COLUMN;
                itemView.setLayoutParams(layoutParam);
                textAddPic = itemView.findViewById(R.id.text_add_pic);
                ViewGroup.LayoutParams layoutParams = itemView.findViewById(R.id.add_pic_bg).getLayoutParams();
                layoutParams.width = layoutParam.width - ScreenUtils.dp2px(AddClassCircle.this,4);
                layoutParams.height =layoutParam.height - ScreenUtils.dp2px(AddClassCircle.this,4);
            }
        }

        /**
         * Sizes a chosen-image cell the same way as the add cell, with the picture 4dp smaller
         * than the cell and the cancel icon on top.
         */
        class SelectedPicHolder extends RecyclerView.ViewHolder{
            private ImageView iv_cnacel,iv_pic;
            SelectedPicHolder(View itemView) {
                super(itemView);
                ViewGroup.LayoutParams layoutParam = itemView.getLayoutParams();
                layoutParam.width = (ScreenUtils.getScreenWidth(AddClassCircle.this) - ScreenUtils.dp2px(AddClassCircle.this,56))/COLUMN;
                layoutParam.height = (ScreenUtils.getScreenWidth(AddClassCircle.this) - ScreenUtils.dp2px(AddClassCircle.this,56))/COLUMN;
                itemView.setLayoutParams(layoutParam);
                iv_cnacel = itemView.findViewById(R.id.cancelselectedpic);
                iv_pic = itemView.findViewById(R.id.selectedpic);
                ViewGroup.LayoutParams layoutParam2 = iv_pic.getLayoutParams();
                layoutParam2.width = layoutParam.width - ScreenUtils.dp2px(AddClassCircle.this,4);
                layoutParam2.height =layoutParam.height - ScreenUtils.dp2px(AddClassCircle.this,4);
            }
        }
    }
}
