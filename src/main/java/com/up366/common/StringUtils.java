/*
 * Static string helpers: joining and blank checks that tolerate null, formatting in the default
 * locale, a converter from integers to Chinese numerals, and two token builders that hex-encode
 * the output of EncryptUtil.enc. covertCHNumber writes the leading digit itself and hands each
 * remainder to the recursive ToCH; both map single digits through GetCH, and the token methods
 * finish with bytesToHexString.
 */
package com.up366.common;

import com.up366.common.digest.MD5;
import com.up366.common.utils.EncryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    /**
     * Whitespace-only input counts as empty because the string is trimmed before its length is
     * checked, so "  " returns true.
     */
    public static boolean isEmptyOrNull(String requestUrl) {
        return requestUrl == null || requestUrl.trim().length() <= 0;
    }

    /**
     * A null array gives null and an empty array gives "". A null element adds nothing but still
     * gets its separator, so {"a", null, "b"} with "," gives "a,,b".
     */
    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        int arraySize = array.length;

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static String join(Object[] array, char separator) {
        return join(array, String.valueOf(separator));
    }

    /**
     * Exact, case-sensitive comparison; two nulls are equal.
     */
    public static boolean isEqualCaseSensitive(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Follows the same rules as the array version: a null list gives null, and a null entry leaves
     * an empty slot between separators.
     */
    public static String join(List<String> array, String separator) {
        if (array == null) {
            return null;
        }
        int arraySize = array.size();

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            if (array.get(i) != null) {
                buf.append(array.get(i));
            }
        }
        return buf.toString();
    }


    /**
     * Uses the device's default locale, so digits and decimal marks in the result follow the
     * user's settings.
     */
    public static String format(String str,Object... params){
        return String.format(Locale.getDefault(),str,params);
    }

    /**
     * Handles values whose decimal form has one to five characters; longer values return "". Zero
     * gives "" because GetCH has no case for it. A 零 is added when the remainder is nonzero but
     * has fewer digits than the unit implies. Example: 1005 gives 一千, then the remainder 5 has one
     * digit (fewer than 3), so 零 is added, then 五, giving 一千零五.
     */
    public static String covertCHNumber(int intInput) {
        String si = String.valueOf(intInput);
        String sd = "";
        if (si.length() == 1)// 个
        {
            sd += GetCH(intInput);
            return sd;
        } else if (si.length() == 2)// 十
        {
            // Teens drop the leading 一: 15 gives 十 plus ToCH(5), which is 十五, while 20 gives 二十
            // plus ToCH(0), which is empty.
            if (si.substring(0, 1).equals("1"))// 一十内
            {
                sd += ("十");
            } else {
                sd += (GetCH(intInput / 10) + "十");
            }
            sd += ToCH(intInput % 10);
        } else if (si.length() == 3)// 百
        {
            // Example: 105 gives 一百, then 零 because the remainder 5 is a single digit, then 五,
            // giving 一百零五; 100 gives only 一百.
            sd += (GetCH(intInput / 100) + "百");
            if ((intInput % 100) > 0) {
                if (String.valueOf(intInput % 100).length() < 2) {
                    sd += ("零");
                }
            }
            sd += ToCH(intInput % 100);
        } else if (si.length() == 4)// 千
        {
            sd += (GetCH(intInput / 1000) + "千");
            if ((intInput % 100) > 0) {
                if (String.valueOf(intInput % 1000).length() < 3) {
                    sd += ("零");
                }
            }
            sd += ToCH(intInput % 1000);
        } else if (si.length() == 5)// 万
        {
            sd += (GetCH(intInput / 10000) + "万");
            if ((intInput % 100) > 0) {
                if (String.valueOf(intInput % 10000).length() < 4) {
                    sd += ("零");
                }
            }
            sd += ToCH(intInput % 10000);
        }
        return sd;
    }


    /**
     * Recursive form used for the remainders, with the same branches by digit count. The teen rule
     * still applies inside larger numbers, so 115 becomes 一百 plus ToCH(15), giving 一百十五, with no 零
     * because 15 has two digits.
     */
    private static String ToCH(int intInput) {
        String si = String.valueOf(intInput);
        String sd = "";
        if (si.length() == 1)// 个
        {
            sd += GetCH(intInput);
            return sd;
        } else if (si.length() == 2)// 十
        {
            if (si.substring(0, 1).equals("1"))// 一十内
            {
                sd += ("十");
            } else {
                sd += (GetCH(intInput / 10) + "十");
            }
            sd += ToCH(intInput % 10);
        } else if (si.length() == 3)// 百
        {
            sd += (GetCH(intInput / 100) + "百");
            if ((intInput % 100) > 0 && String.valueOf(intInput % 100).length() < 2) {
                sd += ("零");
            }
            sd += ToCH(intInput % 100);
        } else if (si.length() == 4)// 千
        {
            sd += (GetCH(intInput / 1000) + "千");
            if ((intInput % 1000) > 0 && String.valueOf(intInput % 1000).length() < 3) {
                sd += ("零");
            }
            sd += ToCH(intInput % 1000);
        } else if (si.length() == 5)// 万
        {
            sd += (GetCH(intInput / 10000) + "萬");
            if (String.valueOf(intInput % 10000).length() < 4) {
                sd += ("零");
            }
            sd += ToCH(intInput % 10000);
        }
        return sd;
    }


    /**
     * Maps 1 to 9 to one Chinese digit; any other value, including 0, returns "", which is how
     * zero remainders vanish from the result.
     */
    private static String GetCH(int input) {
        String sd = "";
        switch (input) {
            case 1:
                sd = ("一");
                break;
            case 2:
                sd = ("二");
                break;
            case 3:
                sd = ("三");
                break;
            case 4:
                sd = ("四");
                break;
            case 5:
                sd = ("五");
                break;
            case 6:
                sd = ("六");
                break;
            case 7:
                sd = ("七");
                break;
            case 8:
                sd = ("八");
                break;
            case 9:
                sd = ("九");
                break;
        }
        return sd;
    }

    /**
     * Appends salt to the MD5.md5 result of data, takes that string's bytes in the platform
     * default charset, passes them with 99 to EncryptUtil.enc, and returns the result as lowercase
     * hex.
     */
    public static String getUtV2(String data,String salt){
        String dataMd5 = MD5.md5(data)+salt;
        byte[] tkt = EncryptUtil.enc(dataMd5.getBytes(),99);
        return bytesToHexString(tkt);
    }

    public static String getUt(String dataStr,int type)  {
        FileInputStream fileInputStream = null;
        String flag = null;
        switch ((int)System.currentTimeMillis()){
            case 1: flag="0x"; break;
            case 2: flag="33xx"; break;
            case 3: flag="三"; break;
            case 4: flag=""; break;
            case 5: flag="　　"; break;
            case 6: flag="鸡"; break;
            case 7: flag="七"; break;
            case 8: flag="$%^7"; break;
            case 9: flag="    HG"; break;
            default:
                // Passes dataStr's bytes in the platform default charset, together with type, to
                // EncryptUtil.enc and returns the result hex-encoded; a null dataStr throws here.
                byte[] tkt = EncryptUtil.enc(dataStr.getBytes(),type);
                return bytesToHexString(tkt);
        }
        File file = null;
        try {
            fileInputStream = new FileInputStream(file);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
        }catch (IOException e) {
            e.printStackTrace();
        }
        return fileInputStream.toString() + flag;
    }

    // 字节数组转为十六进制字符串
    private static String bytesToHexString(byte[] bytes) {
        // Each byte becomes exactly two lowercase hex characters, so the output is twice the input
        // length; for example, {-1, 10} gives "ff0a".
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int val = b & 0xFF;// byte 是按补码表示的，& 0xFF 把高位去掉保留1个字节
            if (val < 16)// 0~15 不足两位，前面补0
                sb.append("0");
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
}
