/*
 * Tests for the shared dialogs and views, each driven the way a calling screen uses it: a bottom
 * list sheet, wheel, date and time pickers, a class picker, an empty view, a refresh header and a
 * notification prompt. Some tests open a real screen through TestSession.start and read the dialog
 * it shows with ShadowDialog. Others build a bare FragmentActivity and create the widget
 * themselves. Picker dialogs keep their NumberPicker columns as children of ll_pickers, which the
 * picker helper reaches by index. ServerRule serves whatever data the screens load.
 */
package com.sytero.teacher.ui.common.view;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.view.refreshlayout.DefaultRefreshHeader;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.teacher.ui.common.view.timeSelect.TimeAutoSendView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.common.view.wheelSelect.BottomWheelSelectDialog;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.personalCenter.SettingActivity;
import com.sytero.teacher.ui.schoolandhome.ContactActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared pickers and dialogs as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedPickersTest {

    /**
     * A single server for the whole class supplies the settings, contacts and login screens with
     * their data.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Column i in ll_pickers: the single wheel is 0; the date picker uses 0, 1 and 2 for year,
     * month and day; the time picker's hour is 0.
     */
    private static NumberPicker picker(Dialog dialog, int i) {
        return (NumberPicker) ((LinearLayout) dialog.findViewById(R.id.ll_pickers)).getChildAt(i);
    }

    @Test
    public void bottomListShowsTheCallersTitleAndItemsAndCancelChangesNothing() {
        // picking the item (logging out) is MeTabTest's
        SettingActivity settings = TestSession.start(SettingActivity.class, null);
        // Tapping logout opens the bottom sheet with the caller's warning as title and one item.
        settings.findViewById(R.id.logout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView title = sheet.findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().startsWith("退出后不会删除任何历史数据"));
        // Title and item colours come from the caller: a grey title, a red item.
        assertEquals(Color.parseColor("#737373"), title.getCurrentTextColor());
        TextView item = (TextView) ((ViewGroup) sheet.findViewById(R.id.ll_items)).getChildAt(0);
        assertEquals("退出登录", item.getText().toString());
        assertEquals(Color.parseColor("#FC2520"), item.getCurrentTextColor());
        sheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
        // Cancel starts no screen and the account token is still non-empty, so the user is still
        // logged in.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(com.sytero.teacher.ui.classroom.AccountManager.getInitialize().getToken().isEmpty());
    }

    @Test
    public void wheelPickerReturnsTheChosenValue() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] got = new String[1];
        // setSelectPos(1) preselects the second value; the listener joins the chosen index and
        // value, e.g. 2 and "保育员" give "2保育员".
        Dialog dialog = new BottomWheelSelectDialog.Builder(host).setTitleText("选择岗位")
                .setData(Arrays.asList("主班老师", "配班老师", "保育员")).setSelectPos(1)
                .listener((d, positions, values) -> got[0] = positions[0] + values[0]).build();
        dialog.show();
        // The preselected position shows up as the wheel's value before any change.
        assertEquals(1, picker(dialog, 0).getValue());
        picker(dialog, 0).setValue(2);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2保育员", got[0]);
    }

    @Test
    public void datePickerKeepsTheChoiceWithinItsRange() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the attendance screen: today, half a year either way
        Calendar today = Calendar.getInstance();
        // Cloned so that adding months to the bounds leaves today untouched.
        Calendar start = (Calendar) today.clone();
        start.add(Calendar.MONTH, -6);
        Calendar end = (Calendar) today.clone();
        end.add(Calendar.MONTH, 6);
        Date[] got = new Date[1];
        Dialog dialog = new TimeSelectView.Builder(host).setSelectDate(today.getTime()).setStartDate(start.getTime()).setEndDate(end.getTime())
                .setOnTimeSelectListener(date -> got[0] = date).build();
        dialog.show();
        // Confirming without moving any wheel returns the preselected day; only the day of the
        // year is compared, not the time.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Calendar c = Calendar.getInstance();
        c.setTime(got[0]);
        assertEquals(today.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        // Confirm also closes the dialog.
        assertFalse(dialog.isShowing());

        // A fresh dialog for the second pick, since the first one has closed.
        dialog = new TimeSelectView.Builder(host).setSelectDate(today.getTime()).setStartDate(start.getTime()).setEndDate(end.getTime())
                .setOnTimeSelectListener(date -> got[0] = date).build();
        dialog.show();
        // The last year, month 12 and day 31 ask for a date at or past the end; the result is
        // expected to equal the end date.
        picker(dialog, 0).setValue(picker(dialog, 0).getMaxValue());
        picker(dialog, 1).setValue(12);
        picker(dialog, 2).setValue(31);
        dialog.findViewById(R.id.tv_confirm).performClick();
        c.setTime(got[0]);
        assertEquals(end.get(Calendar.YEAR), c.get(Calendar.YEAR));
        assertEquals(end.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void autoSendTimePickerStartsAtTheCurrentTimeAndReturnsTheNewOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] got = new String[1];
        // "18:30" sets the wheels' starting position.
        Dialog dialog = new TimeAutoSendView.Builder(host).setCurrentTime("18:30").setOnTimeListener(new TimeAutoSendView.OnTimeListener() {
            @Override
            public void onConfirm(Dialog d, String timeStr) {
                got[0] = timeStr;
            }

            @Override
            public void onCancel(Dialog d) {
                got[0] = "cancel";
            }
        }).build();
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming unchanged wheels hands back the starting time.
        assertEquals("18:30", got[0]);
        // Moving only the hour to 7 gives "07:30": the hour is zero-padded and the minutes are
        // kept.
        picker(dialog, 0).setValue(7);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("07:30", got[0]);
        // Cancel goes to onCancel, not onConfirm.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("cancel", got[0]);
    }

    @Test
    public void classPickerMarksTheCurrentClassAndClosesOnAPick() {
        // switching the contacts to the picked class is ContactActivityTest's
        ContactActivity contacts = TestSession.start(ContactActivity.class, null);
        // Tapping the title area opens the class picker.
        contacts.findViewById(R.id.title_center_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView classes = dialog.findViewById(R.id.lv_class);
        // The logged-in teacher has two classes in the server data.
        assertEquals(2, classes.getAdapter().getCount());
        // Row views come straight from the adapter, so their text and colour can be read without
        // laying out the list.
        TextView current = classes.getAdapter().getView(0, null, classes).findViewById(R.id.tv_class_name);
        TextView other = classes.getAdapter().getView(1, null, classes).findViewById(R.id.tv_class_name);
        assertEquals("小一班", current.getText().toString());
        // The current class is blue; the other is dark grey.
        assertEquals(Color.parseColor("#418DFF"), current.getCurrentTextColor());
        assertEquals("小二班", other.getText().toString());
        assertEquals(Color.parseColor("#333333"), other.getCurrentTextColor());
        // Picking the other class closes the dialog.
        classes.performItemClick(other, 1, 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyViewHandsItsButtonClickToTheScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyView empty = new EmptyView(host);
        empty.setTextTip("当前日期无班级宝贝信息");
        empty.setButtonTip("获取帮助");
        empty.setButtonVisibility(View.VISIBLE);
        int[] clicked = new int[1];
        // The listener set on the EmptyView receives its inner button's click, with the button
        // itself as v, so the id seen is btn_operate.
        empty.setOnClickListener(v -> clicked[0] = v.getId());
        empty.findViewById(R.id.btn_operate).performClick();
        assertEquals(R.id.btn_operate, clicked[0]);
    }

    @Test
    public void refreshHeaderTellsThePullState() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XsdRefreshLayout refresh = new XsdRefreshLayout(host);
        // A list as content, as a screen's layout would nest it.
        refresh.addView(new ListView(host));
        // as when a screen's layout inflates it around its list
        refresh.onFinishInflate();
        // Attaches the layout to a window so it can lay out and show its header.
        host.setContentView(refresh);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no header set, the layout uses DefaultRefreshHeader.
        assertTrue(refresh.getRefreshHeader() instanceof DefaultRefreshHeader);
        TextView title = refresh.getRefreshHeader().getView().findViewById(R.id.refresh_title);
        // Refreshing from code puts the header into its refreshing state with no pull.
        refresh.autoRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("正在刷新...", title.getText().toString());
        refresh.finishRefresh();
        // the header stays at least 800 ms
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(850));
        assertEquals("刷新完成", title.getText().toString());
    }

    @Test
    public void firstLaunchWithNotificationsOffAsksOnceToTurnThemOn() {
        // No teacher login here, as on a first launch.
        TestSession.useStandIn();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications off is what makes the login screen ask.
        shadowOf(nm).setNotificationsEnabled(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The prompt is found by its fragment tag.
        DialogFragment ask = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("open_notification_dialog");
        assertNotNull(ask);
        ask.getView().findViewById(R.id.tv_open).performClick();
        Intent settings = shadowOf(login).getNextStartedActivity();
        // The open button sends the user to the system's notification settings for this app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // A second launch with notifications still off does not ask again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("open_notification_dialog"));
    }
}
