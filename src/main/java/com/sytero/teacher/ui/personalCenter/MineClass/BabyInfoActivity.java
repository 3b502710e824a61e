/*
 * Shows one baby's profile, school details and parents to a teacher, and lets the teacher edit the
 * name, sex and school start date, manage parents, or remove the baby from the class. The
 * presenter is built with the baby id from the launching intent. It calls back into the View
 * methods, which fill the item rows and give the same parent list to two adapters. One
 * RecyclerView shows the parents read-only, with dial and QR-code taps. The other offers add,
 * remove and change-phone actions, and the header's right text switches between the two. Edits
 * open dialogs that call presenter methods, and each success callback updates a single row.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.babymanager.AddRelationShipActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.ListHeadView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.XsdItemView;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.personalCenter.MineClass.adapter.BabyEditParentMultipleAdapter;
import com.sytero.teacher.ui.personalCenter.MineClass.adapter.BabyParentMultipleAdapter;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyInfoBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentMultiBean;
import com.sytero.teacher.ui.personalCenter.MineClass.contract.BabyInfoContract;
import com.sytero.teacher.ui.personalCenter.MineClass.presenter.BabyInfoPresenter;
import com.sytero.teacher.ui.personalCenter.MineClass.widget.ClearEditText;
import com.sytero.teacher.ui.qrcodeshare.BabyQRCodeActivity;
import com.yg.utils.java.DateUtils;
import com.yg.utils.java.VerifyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyInfoActivity extends BaseActivity<BabyInfoPresenter> implements BabyInfoContract.View, ListHeadView.OnRightTextListener {
    /**
     * Intent extra key that launch uses to pass the baby id; onCreate reads the id back under the
     * same key.
     */
    private static final String KEY_BABY_ID = "key_baby_id";

    /**
     * onActivityResult compares incoming request codes with these two values to tell a returned
     * name edit from a returned add-parent screen.
     */
    private static final int REQUEST_CODE_MODIFY_NAME = 1;
    private static final int REQUEST_CODE_ADD_PARENT = 2;
    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null before binding and
     * again after unbind.
     */
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.item_head)
    XsdItemView itemHead;
    @BindView(R.id.item_name)
    XsdItemView itemName;
    @BindView(R.id.item_sex)
    XsdItemView itemSex;
    @BindView(R.id.item_birth)
    XsdItemView itemBirth;
    @BindView(R.id.rcv_parent)
    RecyclerView rcvParent;
    @BindView(R.id.item_status)
    XsdItemView itemStatus;
    @BindView(R.id.item_address)
    XsdItemView itemAddress;
    @BindView(R.id.item_class)
    XsdItemView itemClass;
    @BindView(R.id.item_date)
    XsdItemView itemDate;
    @BindView(R.id.remove)
    TextView remove;
    @BindView(R.id.head_parent)
    ListHeadView headParent;
    @BindView(R.id.rcv_edit_parent)
    RecyclerView rcvEditParent;
    @BindView(R.id.refreshLayout)
    XsdRefreshLayout refreshLayout;

    /**
     * Taken from the launching intent; passed to the presenter and to the name-edit and add-parent
     * screens.
     */
    private String babyId;
    /**
     * Adapter for the read-only parent list, which has the dial and QR-code taps; editAdapter
     * drives the editable list, and showParentsList gives both the same list.
     */
    private BabyParentMultipleAdapter parentAdapter;
    private BabyEditParentMultipleAdapter editAdapter;

    /**
     * Starts the screen without a request code, so the caller gets no result back from it.
     */
    public static void launch(Activity activity, String babyId) {
        activity.startActivity(new Intent(activity, BabyInfoActivity.class).putExtra(KEY_BABY_ID, babyId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);
        // Binding has to come before init, because init calls methods on the bound views right
        // away.
        ButterKnife.bind(this);
        init();
        // init's listeners read the presenter field only when they fire, so assigning the
        // presenter after init still reaches them.
        babyId = getIntent().getStringExtra(KEY_BABY_ID);
        presenter = new BabyInfoPresenter(this, babyId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result code, such as the user backing out, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MODIFY_NAME) {
                // The edited name is shown straight from the returned extra, without reloading
                // from the presenter.
                String curName = data.getStringExtra("name");
                itemName.setRightText(curName);
            } else if (requestCode == REQUEST_CODE_ADD_PARENT) {
                showMessage("添加成功");
                // After a parent is added, the whole data set is reloaded through the presenter
                // instead of patching the list locally.
                presenter.requestData();
            }
        }
    }

    private void init() {
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Pull-to-refresh is off, so the error view's click listener below is the only way to
        // retry a failed load.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setNetworkErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestData();
            }
        });
        rcvParent.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new BabyParentMultipleAdapter(new ArrayList<BabyParentMultiBean>());
        rcvParent.setAdapter(parentAdapter);
        // Nested scrolling is off so the list does not scroll on its own, and setHasFixedSize
        // tells RecyclerView that content changes do not resize it; the edit list gets the same
        // settings.
        rcvParent.setNestedScrollingEnabled(false);
        rcvParent.setHasFixedSize(true);

        rcvEditParent.setLayoutManager(new LinearLayoutManager(this));
        editAdapter = new BabyEditParentMultipleAdapter(new ArrayList<BabyParentMultiBean>());
        rcvEditParent.setAdapter(editAdapter);
        rcvEditParent.setNestedScrollingEnabled(false);
        rcvEditParent.setHasFixedSize(true);
        parentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {  //只有parentAdapter有点击电话事件
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the txt_right child starts a call. ACTION_DIAL opens the dialer with the
                // number filled in but does not place the call.
                if (view.getId() == R.id.txt_right) {
                    // 拨打电话
                    BabyParentMultiBean bean = (BabyParentMultiBean) parentAdapter.getData().get(position);
                    BabyParentBean parentBean = bean.getT();
                    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parentBean.getPhone()));
                    startActivity(dial);
                }
            }
        });
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of any other item type ignore a plain tap; only type 2 opens the QR page.
                BabyParentMultiBean babyParentMultiBean = (BabyParentMultiBean) parentAdapter.getData().get(position);
                // 类型 2 为二维码条目
                if (babyParentMultiBean.getItemType() == 2) {
                    toBabyQRPage();
                }

            }
        });
        editAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.add_parent) {
                    // 添加
                    AddRelationShipActivity.launch(getActivity(), babyId, 2);
                } else if (view.getId() == R.id.remove) {
                    // Removal is allowed only while the edit list holds more than two entries.
                    // With exactly two entries, the failure dialog appears instead of the
                    // confirmation.
                    if (editAdapter.getData().size() > 2) {
                        BabyParentMultiBean bean = (BabyParentMultiBean) editAdapter.getData().get(position);
                        BabyParentBean parentBean = bean.getT();
                        showRemoveParentDialog(parentBean);
                    } else {
                        showRemoveParentFail();
                    }
                } else if (view.getId() == R.id.modify) {
                    // 修改号码
                    BabyParentMultiBean bean = (BabyParentMultiBean) editAdapter.getData().get(position);
                    BabyParentBean parentBean = bean.getT();
                    showModifyPhoneDialog(parentBean);
                }
            }
        });
        // Taps on the parent header's right text are routed to onRightTextClick.
        headParent.setRightTextListener(this);
    }

    @Override
    public void showBabyInfo(BabyInfoBean babyInfo) {
        itemHead.setRightIconUrl(babyInfo.getHead_img());
        itemName.setRightText(babyInfo.getName());
        // A sex value of 1 shows as 男 (male); any other value, including 0, shows as 女 (female).
        itemSex.setRightText(babyInfo.getSex() == 1 ? "男" : "女");
        itemBirth.setRightText(babyInfo.getBirthday());
        refreshLayout.notifyErrorStateChanged(0);
    }

    @Override
    public void showSchoolInfo(BabyInfoBean.School schoolInfo) {
        itemStatus.setRightText(schoolInfo.getStudy_status());
        itemAddress.setRightText(schoolInfo.getSchool_adr());
        itemClass.setRightText(schoolInfo.getClass_name());
        if (schoolInfo.getCreatetime() != null) {
            // A creation time made of a date, a space and a time keeps only the date part. A value
            // with no space is shown whole.
            String[] result = schoolInfo.getCreatetime().split(" ");
            if (result.length > 0) {
                itemDate.setRightText(result[0]);
            }
        }
    }

    @Override
    public void showParentsList(List<BabyParentMultiBean> parentsList) {
        // Both adapters get the same list object, so the read-only and edit views always show the
        // same entries.
        parentAdapter.setNewData(parentsList);
        editAdapter.setNewData(parentsList);
    }

    @Override
    public void modifyBabySexSuccess(String sex) {
        // The presenter passes back the value to display, and only this one row changes; nothing
        // is reloaded.
        itemSex.setRightText(sex);
    }

    @Override
    public void modifyBabySchoolTimeSuccess(String time) {
        itemDate.setRightText(time);
    }

    @Override
    public void removeSuccess() {
        // 退出当前页面
        finish();
    }

    @Override
    public void requestFail(int stateCode) {
        // The refresh layout shows its error view for this code; tapping that view retries through
        // presenter.requestData, wired in init.
        refreshLayout.setErrorCode(stateCode);
    }

    /**
     * No-argument overload bound to the remove button; the View overload below serves the editable
     * rows.
     */
    @OnClick(R.id.remove)
    public void onViewClicked() {
        showRemoveDialog();
    }

    private void showRemoveDialog() {
        // The prompt is built from the name and class text currently on screen, so a name just
        // edited locally appears in it.
        StringBuffer buffer = new StringBuffer().append("确定要将").append(itemName.getRightText()).append("从")
                .append(itemClass.getRightText()).append("移出？");
        new CommonWarningDialog.Builder(BabyInfoActivity.this)
                .content(buffer.toString())
                .leftBtnText("取消")
                .rightBtnText("确定移出")
                .rightBtnTextColor(Color.parseColor("#FC2520"))
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request is sent; the screen closes
                        // later in removeSuccess.
                        presenter.removeBaby();
                    }
                })
                .build()
                .show();
    }

    private void showRemoveParentFail() {
        // Single-button notice; its left-button handler is left empty.
        new CommonWarningDialog.Builder(BabyInfoActivity.this)
                .title("删除失败")
                .content("老师不可删除宝贝的最后一位家长，\n家长可自行解绑与宝贝的关系")
                .oneButton(true)
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }

                })
                .build()
                .show();
    }

    private void showRemoveParentDialog(BabyParentBean bean) {
        String babyName = itemName.getRightText();
        // The title joins the displayed baby name, 的 and the parent's relation text into one
        // question.
        StringBuffer buffer = new StringBuffer().append("确定要将").append(babyName).append("的").append(bean.getRelation()).append("删除吗？");

        new CommonWarningDialog.Builder(BabyInfoActivity.this)
                .title(buffer.toString())
                .content("删除后该账号将不再收到宝贝\n的相关信息")
                .rightBtnText("确定删除")
                .rightBtnTextColor(Color.parseColor("#FC2520"))
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // The parent to remove is identified by its user id.
                        presenter.removeParent(bean.getUser_id());
                    }
                })
                .build()
                .show();
    }

    private void showModifyPhoneDialog(BabyParentBean bean) {
        // Inflated with no parent view, because the dialog hosts this layout through contentView.
        View contentView = LayoutInflater.from(this).inflate(R.layout.edittext_modify_dialog, null);
        ClearEditText etPhone = contentView.findViewById(R.id.editText);

        CommonWarningDialog dialog = new CommonWarningDialog.Builder(BabyInfoActivity.this)
                .title("修改号码")
                .contentView(contentView)
                .rightBtnTextColor(Color.parseColor("#8FC0F8"))
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog1, View view) {
                        String phone = etPhone.getText().toString();
                        // The number is accepted only when it has exactly 11 characters and
                        // VerifyUtils accepts it. Otherwise the dialog stays open and a prompt
                        // message is shown.
                        if (phone.length() == 11 && VerifyUtils.isPhoneNum(phone)) {
                            dialog1.dismiss();
                            presenter.modifyPhone(bean.getUser_id(), phone);
                        } else {
                            showMessage("请输入手机号码");
                        }
                    }
                })
                .build();
        dialog.show();

        // The right button is looked up only after show(), once the dialog's layout has been
        // created.
        TextView txtRight = dialog.findViewById(R.id.btn_right);
        etPhone.setTextChangedListener(new ClearEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                String phone = etPhone.getText().toString();
                // The confirm button turns the darker blue for a valid 11-digit number and goes
                // back to the lighter blue set in the builder otherwise. It only signals validity
                // and does not block taps.
                if (phone.length() == 11 && VerifyUtils.isPhoneNum(phone)) {
                    txtRight.setTextColor(Color.parseColor("#318BF3"));
                } else {
                    txtRight.setTextColor(Color.parseColor("#8FC0F8"));
                }
            }
        });
        // 填入当前号码
        etPhone.setText(bean.getPhone());
        if (!TextUtils.isEmpty(bean.getPhone())) {
            etPhone.setText(bean.getPhone());
            // Puts the cursor after the prefilled number so the teacher can edit from its end.
            etPhone.setSelection(bean.getPhone().length());
        }
    }

    @Override
    public void onRightTextClick() {
        // The header text doubles as the mode flag. 编辑 (edit) means the read-only list is showing,
        // so a tap switches to the edit list and shows 取消 (cancel); any other text switches back.
        if (headParent.getRightText().equals("编辑")) {
            rcvParent.setVisibility(View.GONE);
            rcvEditParent.setVisibility(View.VISIBLE);
            headParent.setRightText("取消");
        } else {
            rcvParent.setVisibility(View.VISIBLE);
            rcvEditParent.setVisibility(View.GONE);
            headParent.setRightText("编辑");
        }
    }

    @OnClick({R.id.item_name, R.id.item_sex, R.id.item_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_name:
                // The request code lets onActivityResult show the returned name under
                // REQUEST_CODE_MODIFY_NAME; the class id comes from the presenter.
                ModifyBabyNameActivity.launch(this, REQUEST_CODE_MODIFY_NAME, presenter.getClassId(), babyId, itemName.getRightText());
                break;
            case R.id.item_sex:
                showModifySexDialog();
                break;
            case R.id.item_date:
                showModifySchoolDateDialog();
                break;
        }
    }

    private void showModifySexDialog() {
        // The presenter receives the chosen label text (男 or 女), not the list position.
        List<BottomItemBean> data = new ArrayList<>();
        data.add(new BottomItemBean("男"));
        data.add(new BottomItemBean("女"));
        new BottomListSelectDialog.Builder(this)
                .data(data)
                .listener(new BottomListSelectDialog.Listener() {
                    @Override
                    public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean data) {
                        dialog.dismiss();
                        presenter.modifyBabySex(data.getName());
                    }
                })
                .build()
                .show();
    }

    private void showModifySchoolDateDialog() {
        new TimeSelectView.Builder(this)
                .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The chosen date is formatted as yyyy-MM-dd before it is sent, and the
                        // row changes only in modifyBabySchoolTimeSuccess.
                        String day = DateUtils.format(date, "yyyy-MM-dd");
                        presenter.modifyBabySchoolDate(day);
                    }
                })
                .build()
                .show();
    }

    private void toBabyQRPage(){
        // The QR page needs the account's school, the loaded baby info and its school. If any of
        // them is null, for example before the first load finishes, the tap does nothing.
        AccountBean.Data.SchoolBean schoolBean = AccountManager.getInitialize().getSchoolBean();
        BabyInfoBean babyInfoBean = presenter.getBabyInfoBean();
        if (schoolBean != null && babyInfoBean != null) {
            BabyInfoBean.School schoolInfo = babyInfoBean.getSchool();
            if (schoolInfo != null){
                BabyQRCodeActivity.launch(this,
                        schoolBean.school_id,
                        schoolBean.school_name,
                        schoolBean.school_adr,
                        schoolInfo.getClass_id(),
                        schoolInfo.getClass_name(),
                        babyInfoBean.getUser_id(),
                        babyInfoBean.getName(),
                        babyInfoBean.getHead_img()
                );
            }
        }
    }

}
