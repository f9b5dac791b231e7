/*
 * Holds a parsed ParentQcode together with the Response it came from, and both are fixed at
 * construction.
 */
package com.up366.mobile.common.logic.model;

import com.up366.common.http.Response;

public class ParentQcodeResponse {
    public final ParentQcode result;
    public final Response resp;

    public ParentQcodeResponse(Response resp, ParentQcode result) {
        this.resp = resp;
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParentQcodeResponse that = (ParentQcodeResponse) o;

        if (result != null ? !result.equals(that.result) : that.result != null) return false;
        // Only getCode() of the two responses is compared, and hashCode mixes in that same code,
        // so equal instances keep equal hashes.
        return resp != null ? that.resp != null && resp.getCode() == that.resp.getCode() : that.resp == null;
    }

    @Override
    public int hashCode() {
        int result1 = result != null ? result.hashCode() : 0;
        result1 = 31 * result1 + (resp != null ? resp.getCode() : 0);
        return result1;
    }
}
