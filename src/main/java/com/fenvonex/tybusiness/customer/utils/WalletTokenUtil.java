/*
 * Joins the two codes with "@_@" and returns Base64Util.encryptBASE64 of that text.
 */
package com.fenvonex.tybusiness.customer.utils;

public class WalletTokenUtil {

    public static String getToken(String corpCode, String corpKey){
        String plainText = corpCode+"@_@"+corpKey;
        String token = Base64Util.encryptBASE64(plainText);
        return token;
    }
}
