/*
 * Declares two invitation-code operations: looking up the class a code belongs to, and moving the
 * student into that class.
 */
package com.up366.mobile.logic.mine.joinclass;

import com.up366.mobile.logic.callback.CommonCallBack;

public interface IJoinClassMgr {
    void findClassByInvitationCode(String invitationCode, CommonCallBack<UrlClassMessageByCode> callBack);
    void joinClassByInvitationCode(String invitationCode, CommonCallBack<String> callBack);
}
