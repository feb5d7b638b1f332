/*
 * Holds the encrypted hex text that PayParamBuilder decrypts into URL when app.server is unset.
 */
package com.melnevo.migugourppaysdk.util;

public class SecretConstants {

    //服务器地址（加密）
    public static final String cipherKeyHex = "99971EED1C8178BE896DE1BD7834A5E599E613BB496AB03E7447CCD5E9ED528C6F7025A2146AEFAA21ED5E020FC89B0F802FE714216C5B1FA9E9045D6267FE0D";
}
