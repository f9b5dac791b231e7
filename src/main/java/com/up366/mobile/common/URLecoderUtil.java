/*
 * Form-encodes text as UTF-8 for use in URLs. Null or empty input, and an encoding failure, give
 * an empty string.
 */
package com.up366.mobile.common;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLecoderUtil
{
    public static String getUrlEcoderString(String content)
    {
        String result = "";
        try
        {
            if (!StringUtils.isEmptyOrNull(content))
            {
                // Spaces become "+", e.g. "a b" gives "a+b".
                result = URLEncoder.encode(content, "UTF-8");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error("UrlEcoderString error:" + e.getMessage(), e);
        }
        return result;
    }

}
