/*
 * Checks that ResponseUtil turns the server's JSON bodies into typed lists and reads the pager
 * block. One paged body is parsed both for its rows and for its page position. Bodies with no
 * pager, a bare array or a failed response with no body at all, give no Pager.
 */
package com.up366.mobile.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.AccountCityInfo;

import org.junit.Test;

import java.util.List;

/** The data part of the server's answers: plain lists, named lists and paged lists. */
public class ResponseUtilTest {
    /**
     * Two rows, the second with only a cityId, plus a pager at page 2 of size 2 with 5 items in
     * total.
     */
    private static final String PAGE = "{\"list\":[{\"cityId\":\"110100\",\"cityName\":\"北京市\"},{\"cityId\":\"310100\"}],"
            + "\"pager\":{\"currentPage\":2,\"pageSize\":2,\"totalCount\":5}}";

    @Test
    public void pagedListGivesItsRowsAndWhereThePagerStands() {
        List<AccountCityInfo> rows = ResponseUtil.parsePagerList(PAGE, AccountCityInfo.class);
        assertEquals(2, rows.size());
        assertEquals("北京市", rows.get(0).getCityName());

        ResponseUtil.Pager pager = ResponseUtil.getPage(new Response(0, "", "", 5, PAGE));
        assertEquals(2, pager.getCurrentPage());
        // Worked: 5 items at 2 a page need 3 pages, so the page count rounds up rather than
        // truncating to 2.
        assertEquals(3, pager.getPageCount());
    }

    @Test
    public void answerWithoutPagerHasNoPage() {
        assertNull(ResponseUtil.getPage(new Response(0, "", "", 0, "[{\"cityId\":\"1\"}]")));
        // A network failure with a null body must also yield null, not throw.
        assertNull(ResponseUtil.getPage(new Response(Response.FAIL_NETWORK, "", "", 0, null)));
        // The array is taken from under the named key, and an empty object still counts as one
        // row.
        assertEquals(1, ResponseUtil.parseArrayByName("{\"rank\":[{}]}", AccountCityInfo.class, "rank").size());
    }
}
