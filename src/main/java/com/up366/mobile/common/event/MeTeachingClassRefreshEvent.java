/*
 * Carries a list of MeTeachingClass entries and, when one is given, the Response behind them; both
 * final fields are read through getters.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.user.setting.MeTeachingClass;

import java.util.List;

public class MeTeachingClassRefreshEvent {
    private final List<MeTeachingClass> datas;
    private final Response resp;

    /**
     * In this single-argument form getResp() returns null, so callers must not assume a Response
     * is present.
     */
    public MeTeachingClassRefreshEvent(List<MeTeachingClass> result) {
        this.resp = null;
        this.datas = result;
    }

    public MeTeachingClassRefreshEvent(Response resp, List<MeTeachingClass> result) {
        this.resp = resp;
        this.datas = result;
    }

    public List<MeTeachingClass> getDatas() {
        return datas;
    }

    public Response getResp() {
        return resp;
    }

}
