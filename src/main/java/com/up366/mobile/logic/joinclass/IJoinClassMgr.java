/*
 * Declares how a class is looked up and joined by invitation code. Each operation has its own
 * single-method callback that receives a string result, and a constant names the join-success
 * notification.
 */
package com.up366.mobile.logic.joinclass;

public interface IJoinClassMgr {

    public final static String JoinClassSuccessNotification = "JoinClassSuccessNotification";
    public interface IFindClassCallBack{
        public void onResult(String result);
    };
    public interface IJoinClassCallBack{
        public void onResult(String result);
    };

    public void findClassByInvitationCode(String invitationCode,IFindClassCallBack callBack);
    public void joinClassByInvitationCode(String invitationCode,IJoinClassCallBack callBack);

}
