/*
 * Shows one class's members in a refreshable list and routes taps on its rows to dialing,
 * invitation or student screens. The class id arrives in the arguments bundle built by newInstance
 * and is read in onCreate. onCreateView then binds the views and runs init, which builds the
 * adapter, wires the listeners and creates the presenter with that id. Data is requested on every
 * onResume and on pull-to-refresh, and the presenter answers through showSectionClass or
 * showErrorPage. Since init runs in onCreateView, the presenter is already set when onResume runs
 * later in the fragment lifecycle.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldedex.controller.bean.AccountBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.babymanager.AddBabyActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.teacher.ui.personalCenter.MineClass.adapter.ClassInfoMultipleAdapter;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassBabyBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassInfoMultiBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassTeacherBean;
import com.sytero.teacher.ui.personalCenter.MineClass.contract.ClassInfoContract;
import com.sytero.teacher.ui.personalCenter.MineClass.presenter.ClassInfoPresenter;
import com.sytero.teacher.ui.qrcodeshare.ClassQRCodeActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoFragment extends BaseFragment<ClassInfoPresenter> implements ClassInfoContract.View {
    /**
     * Bundle key shared by newInstance, which writes the class id, and onCreate, which reads it
     * back.
     */
    private static final String KEY_CLASS_ID = "key_class_id";
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    XsdRefreshLayout refreshLayout;
    Unbinder unbinder;
    private ClassInfoMultipleAdapter adapter;
    private String classId;

    /**
     * Puts the class id in the fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static ClassInfoFragment newInstance(String classId) {
        ClassInfoFragment fragment = new ClassInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLASS_ID, classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle from newInstance; the id is then used by the presenter, the
        // add-student launch and the QR code lookup.
        classId = getArguments().getString(KEY_CLASS_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made in screens opened from this list
        // show up when the user comes back.
        presenter.requestData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_info, container, false);
        // Binding must happen before init, which uses rcv and refreshLayout; the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; rows only arrive later through showSectionClass.
        adapter = new ClassInfoMultipleAdapter(new ArrayList<ClassInfoMultiBean>());
        rcv.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row by position from this fragment's own adapter field. The type
                // behind getT depends on the row type, so each branch casts only where the tapped
                // view id implies that kind of row.
                ClassInfoMultiBean bean = (ClassInfoMultiBean) ClassInfoFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.txt_phone) {
                    ClassTeacherBean t = (ClassTeacherBean) bean.getT();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + t.getPhone()));
                    startActivity(intent);
                } else if (view.getId() == R.id.invite) {
                    int itemType = bean.getItemType();
                    // Invite buttons on the teacher header, no-teachers and teacher-invite rows
                    // open the class QR code. On the student header and no-students rows they open
                    // the add-student screen, and other row types ignore the tap.
                    if (itemType == ClassInfoMultiBean.TYPE_HEAD_TEACHER || itemType == ClassInfoMultiBean.TYPE_ITEM_NO_TEACHERS || itemType == ClassInfoMultiBean.TYPE_TEACHER_INVITE) {
                        ClassInfoFragment.this.showClassQRCode();
                    } else if (itemType == ClassInfoMultiBean.TYPE_HEAD_STUDENT || itemType == ClassInfoMultiBean.TYPE_ITEM_NO_STUDENTS) {
                        AddBabyActivity.launch(getActivity(), classId);
                    }
                } else if (view.getId() == R.id.root) {
                    // Only student rows open a detail screen when their root view is tapped.
                    if (bean.getItemType() == ClassInfoMultiBean.TYPE_ITEM_STUDENT) {
                        ClassBabyBean t = (ClassBabyBean) bean.getT();
                        BabyInfoActivity.launch(getActivity(), t.getUser_id());
                    }
                }
            }
        });
        refreshLayout.notifyErrorStateChanged(2);
        // Created after the listeners are set; the refresh listener reads the presenter field only
        // when a refresh fires, and by then it is assigned.
        presenter = new ClassInfoPresenter(this, classId);
    }

    @Override
    public void showSectionClass(List<ClassInfoMultiBean> list) {
        adapter.setNewData(list);
        // A non-empty list sets state 0 and an empty list sets state 1, after the adapter data has
        // already been replaced.
        if (list.size() > 0) {
            refreshLayout.notifyErrorStateChanged(0);
        } else {
            refreshLayout.notifyErrorStateChanged(1);
        }
    }

    @Override
    public void showErrorPage(int errorCode) {
        refreshLayout.setErrorCode(errorCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the released view hierarchy.
        unbinder.unbind();
    }

    private void showClassQRCode() {
        // The QR screen needs both the class and the school from AccountManager; if either lookup
        // returns null, the tap does nothing.
        AccountBean.Data.ClassRoomBean currentClassBeanByClassId = AccountManager.getInitialize().getCurrentClassBeanByClassId(classId);
        AccountBean.Data.SchoolBean schoolBean = AccountManager.getInitialize().getSchoolBean();
        if (currentClassBeanByClassId != null && schoolBean != null)
            ClassQRCodeActivity.launch(getActivity(), schoolBean.school_id, schoolBean.school_name, schoolBean.school_adr, currentClassBeanByClassId.class_id, currentClassBeanByClassId.class_name);
    }
}
