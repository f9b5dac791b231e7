/*
 * Base task info for requests to named services. It resolves the URL from the service name and
 * lets subclasses fill headers and parameters through the initHeaders and initParameters hooks. It
 * then adds a student_uuid parameter and a securityKey signature header when the subclass did not
 * set them. Headers and parameters are rebuilt on each call, and getHeaders signs the result of a
 * fresh getParameters call, so the signature covers the same parameters that are sent.
 */
package com.up366.mobile.logic.http;

import com.up366.mobile.common.http.HttpHeaders;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.mobile.common.http.HttpTaskInfo;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.AuthInfo;
import com.up366.mobile.logic.auth.IAuthMgr;

public abstract class HttpMgrTaskInfo extends HttpTaskInfo {
    public static final String HEADER_SECURITY_KEY = "securityKey";
    private static final String PARAMETER_STUDENT_UUID = "student_uuid";
    private final String serviceName;

    public HttpMgrTaskInfo(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public String getUrl() {
        return HttpMgrUtils.getServiceAddress(serviceName);
    }

    @Override
    public HttpHeaders getHeaders() {
        HttpHeaders headers = HttpMgrUtils.getDefaultHeaders();
        initHeaders(headers);
        if (!headers.containsHeader(HEADER_SECURITY_KEY)) {
            IAuthMgr authMgr = ServiceMgr.getService(IAuthMgr.class);
            AuthInfo authInfo = authMgr.getAuthInfo();
            // No signature is added when the user is not authed or the access token is empty.
            if (authInfo.isAuthed() && authInfo.getAccessToken().length() > 0) {
                HttpParameters parameters = this.getParameters();
                String securityKey = HttpMgrUtils.getSecurityKey(parameters, authInfo.getAccessToken());
                headers.addHeader(HEADER_SECURITY_KEY, securityKey);
            }
        }
        return headers;
    }

    public abstract void initHeaders(HttpHeaders headers);

    @Override
    public HttpParameters getParameters() {
        HttpParameters parameters = new HttpParameters();
        initParameters(parameters);
        // A subclass-set student_uuid wins. Otherwise an unauthenticated user is sent as
        // NOT-LOGIN-USER, and a logged-in user is sent with their student UUID.
        if (!parameters.containsParameter(PARAMETER_STUDENT_UUID)) {
            IAuthMgr authMgr = ServiceMgr.getService(IAuthMgr.class);
            if (!authMgr.getAuthInfo().isAuthed()) {
                parameters.addParameter(PARAMETER_STUDENT_UUID, "NOT-LOGIN-USER");
            } else {
                parameters.addParameter(PARAMETER_STUDENT_UUID, authMgr.getStudentInfo().getStudentUuid());
            }
        }
        return parameters;
    }

    public abstract void initParameters(HttpParameters parameters);

}
