/*
 * A table of action names and extras keys for in-app events, plus helpers that send and receive
 * them through the LocalBroadcastManager of BrokerApplication.gApplication. Each broadcastX method
 * packs its arguments under fixed keys and passes them to broadcastAction(String, Bundle), which
 * builds the Intent and sends it. Receivers registered with registBroadcastReceiver for the same
 * action read those keys back. Senders and receivers share only these string constants and the
 * literal keys used below, so a value changed on one side alone means the broadcast reaches no
 * receiver or the extras read back as missing.
 */
package com.dalbevex.broker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.EsfSendChatMessageTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.RiBaoTask;
import com.dalbevex.broker.task.SaleRentCommitTask;

import java.util.Iterator;
import java.util.List;

/**
 * Sends and registers broadcasts through the application's LocalBroadcastManager, so they stay
 * inside the app: no other app can send them or receive them. Each action name below must be
 * unique, and sender and receiver must use the same BUNDLE key for each value.
 */
public class BrokerBroadcast {

    /**
     * Receivers match an action by exact string equality, so changing any value here changes which
     * registered receivers fire for the matching helper below.
     */
    public static String ACTION_ATTENDANCE_TASK = "Yx_Esf_attendanceTask";                  // 应签到事件广播
    public static String ACTION_LOGIN = "Yx_Esf_LoginSuccess";                              // 登陆成功广播Action
    public static String ACTION_LOGOUT = "Yx_Esf_Logout";                                   // 退出成功广播
    public static String ACTION_FA_GUANGBO = "Yx_Esf_FaGuangBo";                            // 发布广播成功
    public static String ACTION_FA_RIBAO = "Yx_Esf_FaRiBao";                                // 发布日报成功
    public static String ACTION_WRITE_FOLLOW = "Yx_Esf_WriteFollow";                        // 写跟进成功广播
    public static String ACTION_PINGLUN = "Yx_Esf_PingLun";                                 // 评论跟进成功广播
    public static String ACTION_ZAN = "Yx_Esf_Zan";                                         // 赞跟进成功广播
    public static String ACTION_MESSAGE_REMIND = "Yx_Esf_MessageRemind";                    // 消息提醒广播
    public static String ACTION_NEW_CHAT_SESSION = "Yx_Esf_NewChatSession";                 // 新会话广播
    public static String ACTION_NEW_CHAT_MESSAGE = "Yx_Esf_NewChatMessage";                 // 新消息收到广播
    public static String ACTION_SEND_CHAT_MESSAGE = "Yx_Esf_SendChatMessage";               // 发送信息广播
    public static String ACTION_COMMIT_FANGYUAN = "Yx_Esf_CommitFangYuan";                  // 房源委托登记成功
    public static String ACTION_COMMIT_KEYUAN = "Yx_Esf_CommitKeYuan";                      //客源委托登记成功
    public static String ACTION_ENTER_QUN_GUANGBO = "Yx_Esf_EnterQunGuangBo";               // 进入群广播成功
    public static String ACTION_REMOVE_QUN_MEMBER = "Yx_Esf_RemoveQunMember";               // 去除群成员成功广播
    public static String ACTION_SET_QUN_ADMIN = "Yx_Esf_SetQunAdmin";                       // 设置群管理员成功广播
    public static String ACTION_CANCEL_QUN_ADMIN = "Yx_Esf_CancelQunAdmin";                 // 取消群管理员成功广播
    public static String ACTION_ICON_CHANGED = "Yx_Esf_IconChanged";                        // 头像修改广播
    public static String ACTION_BAOBEI_CHANGED = "Yx_Esf_BaoBeiChanged";                    // 报备修改的广播
    /**
     * Keys for Bundle extras rather than action names; a receiver must read each value with the
     * same key and the matching getter type the sender used.
     */
    public static String BUNDLE_SUCCESS = "Yx_Esf_Success";                                 // 任务是否成功
    public static String BUNDLE_MESSAGE = "Yx_Esf_Message";                                 // 任务的消息描述
    public static String BUNDLE_AUTO = "Yx_Esf_Auto";                                       // 任务是否是自动任务
    public static String BUNDLE_TASK = "Yx_Esf_Task";                                       // 发布的任务
    public static String BUNDLE_NUMBER = "Yx_Esf_Number";                                   // 未读数
    /**
     * This holds the same string as ACTION_MESSAGE_REMIND, which is harmless because one names the
     * intent action and the other an entry in the extras.
     */
    public static String BUNDLE_MESSAGE_REMIND = "Yx_Esf_MessageRemind";                    // 广播传递的消息
    public static String BUNDLE_BROKER = "Yx_Esf_Broker";                                   // 经济人
    public static String BUNDLE_CHAT_MESSAGES = "Yx_Esf_ChatMessages";                      // 对话消息
    public static String BUNDLE_GROUP_ID = "Yx_Esf_GroupId";                                // 组id
    public static String BUNDLE_MEMBER_ID = "Yx_Esf_MemberId";                              // 组成员id
    /**
     * From here on the count-style remind actions carry their number under the literal key
     * "extra", and the WgGuangBo ones carry a group id under "gid"; neither key is a BUNDLE_
     * constant.
     */
    public static String ACTION_INTEGRAL_REMIND = "Yx_Esf_integralRemind";                  // 积分
    public static String ACTION_RELATEDME_REMIND = "Yx_Esf_relatedmeRemind";                // 与我相关
    public static String ACTION_GUANGBO_REMIND = "Yx_Esf_guangboRemind";                    // 广播未读数-群组
    public static String ACTION_BULLETIN_REMIND = "Yx_Esf_BulletinRemind";                  // 通知的未读数
    /**
     * Three distinct actions: broadcastWgGuangBoRemind fires the first and the second,
     * broadcastWgGuangBoRemind2 only the second, and broadcastWgGuangBoRemind3 only the third, so
     * the action a receiver picks decides which calls reach it.
     */
    public static String ACTION_WGGUANGBO_REMIND = "Yx_Esf_WgGuangBoRemind";                // 未关注的标红
    public static String ACTION_WGGUANGBO_REMIND2 = "Yx_Esf_WgGuangBoRemind2";              // 未关注的标红
    public static String ACTION_WGGUANGBO_REMIND3 = "Yx_Esf_WgGuangBoRemind3";              // 未关注的标红
    public static String ACTION_NEWHOUSEDEMAND_REMIND = "Yx_Esf_NewHouseDemandRemind";      // 新房需求的未读数
    public static String ACTION_ADDRESSBOOK_REMIND = "Yx_Esf_NewAddressBookRemind";         // 通讯录的未读数
    /**
     * Carries its value under the literal key "id".
     */
    public static String ACTION_INTO_SIXIN  = "Yx_Esf_intoSixin";                           // 从通讯录等进入私信
    public static String ACTION_UNREAD_SIXIN  = "Yx_Esf_UnreadSixin";                       // 私信未读消息
    public static String ACTION_ATTENDANCE_CONFIG = "Yx_Esf_AttendanceConfig";              // 考勤配置修改广播
    public static String ACTION_ADDRESSBOOK_FRESH = "Yx_Esf_Addressbook_fresh";             // 通讯录刷新
    public static String ACTION_GET_INTO_CHAT = "Yx_Esf_chat_action";	                    // 进入私信页面
    public static String ACTION_GUANG_BO_PING_LUN = "Yx_Esf_guang_bo_pinglun";	            // 进入评论广播
    public static String ACTION_QUN_YAOQING = "Yx_Esf_qun_yaoqing";	                    //  判断是否有可激活的邀请客源页面
    public static String ACTION_RESET_PASSWORD_SUCCESS = "Yx_Esf_Reset_Password_Success";	// 重置密码成功
    public static String ACTION_SAVE_GENJIN = "Yx_Esf_Action_save_GenJin";                  // 保存跟进的事件
    public static String ACTION_LOADCOMPLETE_QUNZU = "Yx_Esf_Action_LoadComplete_QunZu";    // 刷新群聊组人员事件
    public static String ACTION_HUIFU_RIBAO_SUCCESS = "Yx_Esf_Action_HuiFuRiBao_Success";    // 恢复日报事件
    public static String ACTION_DEL_RIBAO_SUCCESS = "Yx_Esf_Action_Del_RiBao_Success";      // 删除日报事件

    /**
     * 注册接收器
     *
     * @param action
     * @param broadcastReceiver
     */
    public static void registBroadcastReceiver(String action,
                                               BroadcastReceiver broadcastReceiver) {
        // 注册接受器
        IntentFilter mIntentFilter = new IntentFilter();
        // The filter is matched by action alone, since the intents sent below carry no data or
        // categories. Registering the same receiver again adds a further filter, and one
        // unregister removes all of them.
        mIntentFilter.addAction(action);
        // Registered with the application's local manager. The receiver stays registered until
        // unregistBroadcastReceiver is called, so screens must pair every register with an
        // unregister.
        LocalBroadcastManager.getInstance(BrokerApplication.gApplication).registerReceiver(broadcastReceiver,
                mIntentFilter);
    }

    /**
     * 为多个action注册接收器
     *
     * @param actions
     * @param broadcastReceiver
     */
    public static void registBroadcastReceiver(List<String> actions,
                                               BroadcastReceiver broadcastReceiver) {
        // 注册接受器
        IntentFilter mIntentFilter = new IntentFilter();
        // Every action in the list goes into one shared filter, so a single receiver instance
        // handles all of them and must check intent.getAction() to tell them apart; a null list
        // throws at iterator().
        Iterator<String> it = actions.iterator();
        while (it.hasNext()) {
            mIntentFilter.addAction(it.next());
        }
        LocalBroadcastManager.getInstance(BrokerApplication.gApplication).registerReceiver(broadcastReceiver,
                mIntentFilter);
    }

    /**
     * Works the same as the List overload, for an array; a null array throws when the loop reads
     * it.
     */
    public static void registBroadcastReceiver(String[] actions,
                                               BroadcastReceiver broadcastReceiver) {
        IntentFilter mIntentFilter = new IntentFilter();
        for (String action : actions) {
            mIntentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(BrokerApplication.gApplication).registerReceiver(broadcastReceiver,
                mIntentFilter);
    }

    /**
     * 注销接收器
     *
     * @param broadcastReceiver
     */
    public static void unregistBroadcastReceiver(
            BroadcastReceiver broadcastReceiver) {
        // A receiver that is not currently registered, or a second unregister, is ignored.
        LocalBroadcastManager.getInstance(BrokerApplication.gApplication)
                .unregisterReceiver(broadcastReceiver);
    }

    /**
     * 发送广播
     *
     * @param action
     */
    public static void broadcastAction(String action) {
        // Sends no extras, so receivers of such actions get an intent whose getExtras() returns
        // null.
        broadcastAction(action, null);
    }

    /**
     * 发送广播以及携带bundle参数
     *
     * @param action
     * @param bundle
     */
    public static void broadcastAction(String action, Bundle bundle) {
        // The action string is the only thing the receivers' filters are matched against.
        Intent mIntent = new Intent(action);
        // A local broadcast reaches only the app's own receivers; the package is named as well.
        mIntent.setPackage(BrokerApplication.gApplication.getPackageName());
        // A null bundle adds nothing; otherwise all of its entries are added to the intent's
        // extras.
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        // LocalBroadcastManager queues the intent and delivers it later on the main thread, so
        // receivers have not run when this returns; its boolean result, whether any receiver
        // matched, is dropped.
        LocalBroadcastManager.getInstance(BrokerApplication.gApplication).sendBroadcast(mIntent);
    }

    /**
     * The login outcome goes under BUNDLE_SUCCESS, BUNDLE_AUTO and BUNDLE_MESSAGE; message may be
     * null, and getString on the receiving side then returns null.
     */
    public static void broadcastLogin(boolean success, boolean auto,
                                      String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_SUCCESS, success);
        bundle.putBoolean(BUNDLE_AUTO, auto);
        bundle.putString(BUNDLE_MESSAGE, message);
        broadcastAction(ACTION_LOGIN, bundle);
    }

    public static void broadcastLogout() {
        broadcastAction(ACTION_LOGOUT, null);
    }

    /**
     * Every helper that carries a task stores it under the same BUNDLE_TASK key, so only the
     * action tells a receiver which class to cast the Serializable to; ACTION_FA_GUANGBO means a
     * GuangBoTask.
     */
    public static void broadcastFaGuangBo(GuangBoTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_FA_GUANGBO, bundle);
    }

    /**
     * ACTION_FA_RIBAO pairs with a RiBaoTask under BUNDLE_TASK.
     */
    public static void broadcastFaRiBao(RiBaoTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_FA_RIBAO, bundle);
    }

    /**
     * ACTION_WRITE_FOLLOW pairs with a FollowTask under BUNDLE_TASK.
     */
    public static void broadcastWriteFollow(FollowTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_WRITE_FOLLOW, bundle);
    }

    /**
     * The method name and the action name differ here: an AddFollowReviewTask goes out under
     * ACTION_PINGLUN.
     */
    public static void broadcastAddFollowReview(AddFollowReviewTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_PINGLUN, bundle);
    }

    /**
     * An AddFollowDecideTask goes out under ACTION_ZAN.
     */
    public static void broadcastAddFollowDecide(AddFollowDecideTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_ZAN, bundle);
    }

    /**
     * The SyMessageRemindVm travels under BUNDLE_MESSAGE_REMIND as a Serializable.
     */
    public static void broadcastMessageRemind(SyMessageRemindVm remindVm) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MESSAGE_REMIND, remindVm);
        broadcastAction(ACTION_MESSAGE_REMIND, bundle);
    }

    /**
     * Example: broadcastIntegralRemind(5) sends ACTION_INTEGRAL_REMIND with getInt("extra") equal
     * to 5; a receiver that reads getInt("extra") when no value is present gets 0.
     */
    public static void broadcastIntegralRemind(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        broadcastAction(ACTION_INTEGRAL_REMIND, bundle);
    }

    /**
     * Same "extra" key as the other count helpers; only the action differs.
     */
    public static void broadcastRelatedMeRemind(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        broadcastAction(ACTION_RELATEDME_REMIND, bundle);
    }

    /**
     * Same "extra" layout, sent under ACTION_GUANGBO_REMIND.
     */
    public static void broadcastGuangBoRemind(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        broadcastAction(ACTION_GUANGBO_REMIND, bundle);
    }

    /**
     * Same "extra" layout, sent under ACTION_BULLETIN_REMIND.
     */
    public static void broadcastBulletinRemind(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        broadcastAction(ACTION_BULLETIN_REMIND, bundle);
    }

    /**
     * Sends two broadcasts in order with identical extras: ACTION_WGGUANGBO_REMIND first, then
     * ACTION_WGGUANGBO_REMIND2 through the next helper, so a receiver registered for both sees
     * this call twice.
     */
    public static void broadcastWgGuangBoRemind(int number,String gid) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        bundle.putString("gid", gid);
        broadcastAction(ACTION_WGGUANGBO_REMIND, bundle);
        broadcastWgGuangBoRemind2(number, gid);
    }
    
    /**
     * The argument is named type but is stored under the key "id", so receivers must read "id".
     */
    public static void broadcastIntoSixin(String type){
        Bundle bundle = new Bundle();
        bundle.putString("id", type);
        broadcastAction(ACTION_INTO_SIXIN, bundle);
    	
    }
    /**
     * Called on its own, this sends only ACTION_WGGUANGBO_REMIND2, with the same "extra" and "gid"
     * keys as the helper above.
     */
    public static void broadcastWgGuangBoRemind2(int number,String gid) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        bundle.putString("gid", gid);
        broadcastAction(ACTION_WGGUANGBO_REMIND2, bundle);
    }

    /**
     * Carries only "gid"; a receiver that calls getInt("extra") on it gets 0.
     */
    public static void broadcastWgGuangBoRemind3(String gid) {
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        broadcastAction(ACTION_WGGUANGBO_REMIND3, bundle);
    }

    /**
     * Same "extra" layout, sent under ACTION_NEWHOUSEDEMAND_REMIND.
     */
    public static void broadcastNewHouseDemandRemind(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        broadcastAction(ACTION_NEWHOUSEDEMAND_REMIND, bundle);
    }

    /**
     * Same "extra" layout, sent under ACTION_ADDRESSBOOK_REMIND.
     */
    public static void broadcastAdressBookRemind(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", number);
        broadcastAction(ACTION_ADDRESSBOOK_REMIND, bundle);
    }

    /**
     * Carries no extras; the action alone is the whole message.
     */
    public static void broadcastAttendanceConfig() {
        broadcastAction(ACTION_ATTENDANCE_CONFIG, null);
    }

    /**
     * The SyBrokerInfoVm travels under BUNDLE_BROKER.
     */
    public static void broadcastNewChatSession(SyBrokerInfoVm broker) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_BROKER, broker);
        broadcastAction(ACTION_NEW_CHAT_SESSION, bundle);
    }

    /**
     * The SyChatMessageList travels under BUNDLE_CHAT_MESSAGES.
     */
    public static void broadcastNewChatMessage(SyChatMessageList chats) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_CHAT_MESSAGES, chats);
        broadcastAction(ACTION_NEW_CHAT_MESSAGE, bundle);
    }

    /**
     * An EsfSendChatMessageTask goes under BUNDLE_TASK with ACTION_SEND_CHAT_MESSAGE.
     */
    public static void broadcastSendChatMessage(EsfSendChatMessageTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_SEND_CHAT_MESSAGE, bundle);
    }

    /**
     * A SaleRentCommitTask goes under BUNDLE_TASK with ACTION_COMMIT_FANGYUAN.
     */
    public static void broadcastCommitFangYuan(SaleRentCommitTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_COMMIT_FANGYUAN, bundle);
    }

    /**
     * A BuyRentCommitTask goes under BUNDLE_TASK with ACTION_COMMIT_KEYUAN.
     */
    public static void broadcastCommitKeYuan(BuyRentCommitTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TASK, task);
        broadcastAction(ACTION_COMMIT_KEYUAN, bundle);
    }

    /**
     * Carries only the group id under BUNDLE_GROUP_ID.
     */
    public static void broadcastEnterQunGuangBo(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_GROUP_ID, groupId);
        broadcastAction(ACTION_ENTER_QUN_GUANGBO, bundle);
    }

    /**
     * memberId is stored with putSerializable; because the value is a String, a receiver can read
     * it with either getString or getSerializable.
     */
    public static void broadcastRemoveQunMember(String groupId, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_GROUP_ID, groupId);
        bundle.putSerializable(BUNDLE_MEMBER_ID, memberId);
        broadcastAction(ACTION_REMOVE_QUN_MEMBER, bundle);
    }

    /**
     * Same group id and member id layout as broadcastRemoveQunMember; only the action differs.
     */
    public static void broadcastSetQunAdmin(String groupId, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_GROUP_ID, groupId);
        bundle.putSerializable(BUNDLE_MEMBER_ID, memberId);
        broadcastAction(ACTION_SET_QUN_ADMIN, bundle);
    }

    /**
     * Same group id and member id layout again, under ACTION_CANCEL_QUN_ADMIN.
     */
    public static void broadcastCancelQunAdmin(String groupId, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_GROUP_ID, groupId);
        bundle.putSerializable(BUNDLE_MEMBER_ID, memberId);
        broadcastAction(ACTION_CANCEL_QUN_ADMIN, bundle);
    }

    /**
     * This and the three helpers below send no extras, only their action.
     */
    public static void broadcastIconChanged() {
        broadcastAction(ACTION_ICON_CHANGED, null);
    }

    public static void broadcastBaobeiChanged() {
        broadcastAction(ACTION_BAOBEI_CHANGED, null);
    }
    
    public static void broadcastResetPasswordSccess() {
        broadcastAction(ACTION_RESET_PASSWORD_SUCCESS, null);
    }
    
    public static void broadcastSaveGenJinSccess() {
        broadcastAction(ACTION_SAVE_GENJIN, null);
    }

}
