/*
 * Both calls answer through callbacks: the lookup delivers an UrlClassMessageByCode, the join a
 * string.
 */
package com.up366.logic.mine.logic.joinclass;

import com.up366.logic.common.logic.callback.CommonCallBack;

/**
 * 按邀请码查找和加入班级
 */
public interface IJoinClassMgr {
    void findClassByInvitationCode(String invitationCode, CommonCallBack<UrlClassMessageByCode> callBack);

    void joinClassByInvitationCode(String invitationCode, CommonCallBack<String> callBack);
}

