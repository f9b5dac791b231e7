/*
 * Sends two GET requests keyed by an invitation code, one to look up a class and one to move the
 * student into it, and turns each JSON reply into a plain string for the caller's callback. Both
 * requests are built through an anonymous HttpGetTaskInfo whose only parameter is the code. Both
 * parse the reply's "result" object. The lookup builds a comma-separated string starting with
 * "true," or "false,", while the join passes the server's "info" text through as is.
 */
package com.up366.mobile.logic.joinclass;

import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class JoinClassMgr extends BaseMgr implements IJoinClassMgr {

    public JoinClassMgr(ServiceFactory factory) {
        super(factory);
    }

    @Override
    public void findClassByInvitationCode(final String invitationCode, final IFindClassCallBack callBack) {
        // The callback runs when a JSON body arrives; a network failure is logged and reported
        // to the callback as a "false," result.
        HttpMgr.get(new HttpGetTaskInfo("getClassMessageByCode") {
            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("invitationCode", invitationCode);
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                // getJSONObject throws when "result" is missing; HttpMgr then hands that to
                // onErrorInThreadPool, which reports it as a "false," result.
                JSONObject json = new JSONObject(jsonContent);
                JSONObject result = json.getJSONObject("result");
                Logger.debug("AAAAA-"+jsonContent);
                if (result!=null){
                    // A nonzero code yields "false,<info>" only when "info" is present. Otherwise,
                    // as with a missing code or code 0, control reaches the success string below.
                    if(result.has("code")){
                        Logger.debug("getClassMessageByCode:"+jsonContent);
                        int code=result.getInt("code");
                        if(code!=0){
                            if(result.has("info")){
                                String info=result.getString("info");
                                callBack.onResult("false,"+info);
                                return;
                            }

                        }
                    }
                    // Example: schoolName "A" and className "B" give "true,A,B". Callers that
                    // split on commas get three fields, so a comma inside either name adds more.
                    callBack.onResult("true,"+result.getString("schoolName")+","+result.getString("className"));
                }
            }
            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                Logger.error(ex.getMessage(),ex);
                // String concatenation turns a null exception message into "false,null".
                callBack.onResult("false,"+ex.getMessage());
            }
        });
    }

    @Override
    public void joinClassByInvitationCode(final String invitationCode, final IJoinClassCallBack callBack) {
        HttpMgr.get(new HttpGetTaskInfo("studentChangeClass") {
            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("invitationCode", invitationCode);
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                JSONObject json = new JSONObject(jsonContent);
                JSONObject result = json.getJSONObject("result");
                if (result!=null){
                    // Unlike the lookup, this reads "code" without checking has() first, so
                    // org.json throws when the field is absent.
                    int code=result.getInt("code");
                    // Both branches hand the server's "info" text to the callback. Only the
                    // nonzero-code branch also logs the whole result object.
                    if(code!=0){
                        Logger.error(result.toString());
                        callBack.onResult(result.getString("info"));
                    }else{
                        callBack.onResult(result.getString("info"));
                    }

                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                // Unlike the lookup, the join callback is not called here, so on failure the
                // caller receives no result.
                Logger.error(ex.getMessage(),ex);
            }
        });
    }
}
