/*
 * String helpers for comma-separated lists and byte-length truncation. StrList splits a comma list
 * into an array, prit turns a comma list into quoted items, and subStringByByte trims text to a
 * GBK byte budget. All are static and share no state.
 */
package com.raldavia.scp.common;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class StringUtil {

    /**
     * Keeps empty fields, so "a,,b" gives ["a", "", "b"], and a string with no comma comes back as
     * a one-element array.
     */
    public static String[] StrList(String vs) {
        int indexnum = 0;
        String vsnew = vs;
        String[] rvs;
        if (vs.indexOf(",") == -1) {
            rvs = new String[]{vs};
        } else {
            // The array size is the comma count plus one: the length lost by removing commas
            // equals the number of commas.
            rvs = new String[vs.length() + 1 - vsnew.replace(",", "").length()];
            // The trailing comma makes the last field end in a comma, so the loop body can take
            // every field the same way.
            for (vsnew = vs + ","; vsnew.indexOf(',') >= 0; ++indexnum) {
                rvs[indexnum] = vsnew.substring(0, vsnew.indexOf(','));
                vsnew = vsnew.substring(vsnew.indexOf(',') + 1, vsnew.length());
            }
        }

        return rvs;
    }

    public static boolean isNotEmpty(String vs) {
        boolean rvs = false;
        if (vs != null && !vs.equals("")) {
            rvs = true;
        }

        return rvs;
    }

    /**
     * For example, "a,b" becomes "'a','b'". The whole input is wrapped once and each comma is
     * expanded into a quote pair.
     */
    public static String prit(String vs) {
        return "'" + vs.replaceAll(",", "','") + "'";
    }

    // Cuts the string to at most n GBK bytes without splitting a double-byte character.
    public static String subStringByByte(String str, int n) {
        // Counts characters, not bytes, because the result is a String.substring index. It stays 0
        // if the encoding fails, so that path returns "".
        int num = 0;
        try {
            byte[] buf = str.getBytes("GBK");
            if (n >= buf.length) {
                return str;
            }

            boolean bChineseFirstHalf = false;

            // A negative byte opens a two-byte character, and the following byte closes it and
            // counts one character. For "中ab" with n=3, bytes 0 and 1 count as "中" and byte 2
            // counts "a", giving "中a". With n=1, the first half alone is dropped and the result is
            // "".
            for(int i = 0; i < n; ++i) {
                if (buf[i] < 0 && !bChineseFirstHalf) {
                    bChineseFirstHalf = true;
                } else {
                    ++num;
                    bChineseFirstHalf = false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("error", "exexption", e);
        }

        str = str.substring(0, num);
        return str;
    }
}
