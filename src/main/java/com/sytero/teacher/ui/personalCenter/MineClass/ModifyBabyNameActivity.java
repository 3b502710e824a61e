/*
 * Lets the user edit a baby's name and sends the change to the server. A caller starts it with
 * launch, which passes the class id, baby id and current name as extras. onCreate reads them back,
 * and init wires the toolbar, the clear icon and a text watcher, then fills in the current name.
 * Tapping the toolbar's right text calls commit, which posts the trimmed name through BabyInfoApi.
 * On success it returns the name to the caller with RESULT_OK and finishes.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.personalCenter.MineClass.api.BabyInfoApi;
import com.yg.utils.RxUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyBabyNameActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;

    @BindView(R.id.cancel)
    ImageView cancel;

    @BindView(R.id.name)
    EditText name;

    private String classId;
    private String babyId;
    private String babyName;

    /**
     * The extra keys are private, so launch is the only way to fill them from outside this class.
     */
    private static final String KEY_CLASS_ID = "key_class_id";
    private static final String KEY_BABY_ID = "key_baby_id";
    private static final String KEY_BABY_NAME = "key_baby_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_baby_name);
        ButterKnife.bind(this);

        classId = getIntent().getStringExtra(KEY_CLASS_ID);
        babyId = getIntent().getStringExtra(KEY_BABY_ID);
        babyName = getIntent().getStringExtra(KEY_BABY_NAME);
        init();
    }

    /**
     * Starts the screen for a result. When the result is RESULT_OK, the caller receives the new
     * name under the "name" extra for the given requestCode.
     */
    public static void launch(Activity
                                      activity, int requestCode, String classId
            , String babyId, String babyname) {
        activity.startActivityForResult(new Intent(activity, ModifyBabyNameActivity.class)
                        .putExtra(KEY_CLASS_ID, classId).putExtra(KEY_BABY_ID, babyId)
                        .putExtra(KEY_BABY_NAME, babyname)
                , requestCode);
    }

    private void init() {
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                // Trimming here means the value sent and returned has no leading or trailing
                // spaces. For example, "  A  " is saved as "A".
                String n = name.getText().toString().trim();
                commit(n);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input, including spaces only, hides the clear icon and empties the
                // toolbar's right text. Any other content shows the icon and the save label.
                if (s.toString().trim().length() == 0) {
                    cancel.setVisibility(View.GONE);
                    toolbar.setRightText("");
                } else {
                    cancel.setVisibility(View.VISIBLE);
                    toolbar.setRightText("保存");
                }
            }
        });

        // The watcher is attached before this setText, so prefilling the name also runs
        // afterTextChanged and shows the clear icon and save label for the existing name.
        if (!TextUtils.isEmpty(babyName)) {
            name.setText(babyName);
            // Places the cursor after the last character, so typing continues the existing name.
            name.setSelection(babyName.length());
        }
    }

    private void commit(String nameStr) {
        // The request body carries only the "name" key. classId, babyId and the account token go
        // to modifyBabyInfo as separate arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("name", nameStr);
        showProgressDialog("正在操作...");
        HttpStore.getInstance().createApi(BabyInfoApi.class)
                .modifyBabyInfo(AccountManager.getInitialize().getToken(), classId, babyId, map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object object) {
                        // The progress dialog shown before the request is dismissed on both the
                        // success and failure paths.
                        dismissProgressDialog();
                        showMessage("修改成功");
                        // The result intent echoes the name that was sent. The server's response
                        // object is not read.
                        Intent intent = new Intent();
                        intent.putExtra("name", nameStr);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the activity stays open with the edited text still in place,
                        // and no message is shown here.
                        dismissProgressDialog();
                    }
                });
    }

}
