/*
 * Receives messages from the RongIM client, parses each text payload as an ExtraBean JSON and acts
 * on its numeric type. Types 1 to 4 post events on the common event bus for open screens to react
 * to. Types 5 to 8 update this user's records in local preferences: a JSON message list, preview
 * text, red-dot flags or a pending review count. Each of those keys is the stored USER_ID followed
 * by a LocalPreferencesHelper constant, which keeps records apart per user. onReceived returns
 * true only for a handled type; non-text content, unparseable JSON and unknown types return false.
 */
package com.sytero.teacher.ui;

import android.text.TextUtils;

import com.caldedex.controller.bean.ExtraBean;
import com.caldedex.controller.bean.MessageHelpListBean;
import com.caldedex.controller.bean.MessageMemberListBean;
import com.caldedex.controller.event.AuditStateEvent;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.caldedex.controller.event.GradeNotifyEvent;
import com.caldedex.controller.event.HomeAuditStateEvent;
import com.caldedex.controller.event.HomeDeleteParkEvent;
import com.caldedex.controller.event.ReviewMessageAgreenEvent;
import com.google.gson.Gson;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 融云消息接收：文本消息内容为 ExtraBean 的 JSON，按 type 分发
 * 1 班级圈新动态(class_id)；2 入班审核结果(msg_type: 2 通过, 3 拒绝; class_id)；3 被移出园所；
 * 4 班级通知(class_id, class_name)；5 新成员加入；6 系统消息(title, content)；7 家园手册；8 待审核的加入申请
 */
public class MyOnReceiveMessageLisener implements RongIMClient.OnReceiveMessageListener {
    private static final int TYPE_CLASS_CIRCLE = 1;
    private static final int TYPE_AUDIT_RESULT = 2;
    private static final int TYPE_DELETE_PARK = 3;
    private static final int TYPE_GRADE_NOTIFY = 4;
    private static final int TYPE_NEW_MEMBER = 5;
    private static final int TYPE_HELP = 6;
    private static final int TYPE_HOME_BOOK = 7;
    private static final int TYPE_REVIEW_REQUEST = 8;

    /**
     * One Gson instance serves three jobs: parsing incoming payloads, reading the stored lists
     * back and writing them out again.
     */
    private Gson gson = new Gson();

    /**
     * The left count is not used; every message is handled on its own as it arrives.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        // Only a TextMessage carries the JSON payload, so other content kinds are reported as not
        // handled.
        if (message == null || !(message.getContent() instanceof TextMessage)) {
            return false;
        }
        ExtraBean extra;
        try {
            // A malformed payload makes Gson throw; catching it returns false instead of letting
            // the exception escape the listener.
            extra = gson.fromJson(((TextMessage) message.getContent()).getContent(), ExtraBean.class);
        } catch (Exception e) {
            return false;
        }
        // Gson returns null rather than throwing for empty input, so that case also ends here.
        if (extra == null) {
            return false;
        }
        // userId is read once and used as the prefix of every per-user key in the branches below.
        LocalPreferencesHelper helper = IShuidiApplication.localPreferencesHelper;
        String userId = helper.getString(LocalPreferencesHelper.USER_ID);
        switch (extra.type) {
            case TYPE_CLASS_CIRCLE:
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleNewMsgEvent("message", extra.class_id));
                break;
            case TYPE_AUDIT_RESULT:
                // A review result fans out into three events: the msg_type as a string, plus one
                // audit-state event for class screens and one for home screens, both carrying the
                // class_id.
                EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageAgreenEvent(String.valueOf(extra.msg_type)));
                EventBusUtil.getInstance().getCommonEventBus().post(new AuditStateEvent(extra.class_id));
                EventBusUtil.getInstance().getCommonEventBus().post(new HomeAuditStateEvent(extra.class_id));
                break;
            case TYPE_DELETE_PARK:
                EventBusUtil.getInstance().getCommonEventBus().post(new HomeDeleteParkEvent());
                break;
            case TYPE_GRADE_NOTIFY:
                EventBusUtil.getInstance().getCommonEventBus().post(new GradeNotifyEvent(extra.class_id, extra.class_name));
                break;
            case TYPE_NEW_MEMBER:
                // A new member prepends the whole payload to the member list and stores msg_text
                // as the preview. It then raises both the member red dot and the overall message
                // red dot.
                addMemberList(helper, userId + LocalPreferencesHelper.MEMBER_ADD_LIST, extra);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.ADD_MEMBER_CONTENT, extra.msg_text);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.MEMBER_RED_POINT, true);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                break;
            case TYPE_HELP:
                // Same read, prepend and write cycle as addMemberList, but with
                // MessageHelpListBean. Each entry is stamped with the local receive time, because
                // the stored entry keeps only title, content and that time.
                MessageHelpListBean helpList = null;
                String helpJson = helper.getString(userId + LocalPreferencesHelper.HELP_LIST);
                if (!TextUtils.isEmpty(helpJson)) {
                    helpList = gson.fromJson(helpJson, MessageHelpListBean.class);
                }
                if (helpList == null) {
                    helpList = new MessageHelpListBean();
                }
                if (helpList.message_help == null) {
                    helpList.message_help = new ArrayList<>();
                }
                MessageHelpListBean.MessageHelpBean help = new MessageHelpListBean.MessageHelpBean();
                help.createTime = System.currentTimeMillis();
                help.messageTitle = extra.title;
                help.messageContent = extra.content;
                // Index 0 keeps the newest first: a stored list [A, B] becomes [new, A, B].
                helpList.message_help.add(0, help);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.HELP_LIST, gson.toJson(helpList));
                helper.saveOrUpdate(userId + LocalPreferencesHelper.HELP_CONTENT, extra.content);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.HELP_RED_POINT, true);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                break;
            case TYPE_HOME_BOOK:
                // Home-book messages reuse addMemberList under the HOMEBOOK_LIST key, so that list
                // is stored in the MessageMemberListBean shape with the full ExtraBean as each
                // entry.
                addMemberList(helper, userId + LocalPreferencesHelper.HOMEBOOK_LIST, extra);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.HOMEBOOK_CONTENT, extra.msg_text);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.HOMEBOOK_RED_POINT, true);
                helper.saveOrUpdate(userId + LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                break;
            case TYPE_REVIEW_REQUEST:
                // 待审核数量，审核后在 ReviewResultActivity 中减一
                String countKey = userId + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT;
                // A missing count reads as 0, so the first request stores 1 and the third stores
                // 3.
                helper.saveOrUpdate(countKey, helper.getInt(countKey, 0) + 1);
                break;
            default:
                // Unknown types leave storage untouched and report the message as not handled.
                return false;
        }
        return true;
    }

    /**
     * 新消息放在列表最前面
     */
    private void addMemberList(LocalPreferencesHelper helper, String key, ExtraBean extra) {
        // Loads the list stored under key, starts a new one if none is stored or it parses to
        // null, prepends extra and writes the whole list back. Example: stored [X] becomes [extra,
        // X].
        MessageMemberListBean list = null;
        String json = helper.getString(key);
        if (!TextUtils.isEmpty(json)) {
            list = gson.fromJson(json, MessageMemberListBean.class);
        }
        if (list == null) {
            list = new MessageMemberListBean();
        }
        if (list.message_add_member == null) {
            list.message_add_member = new ArrayList<>();
        }
        list.message_add_member.add(0, extra);
        helper.saveOrUpdate(key, gson.toJson(list));
    }
}
