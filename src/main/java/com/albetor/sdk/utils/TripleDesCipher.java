/*
 * Encrypts and decrypts strings with DESede, ECB mode and PKCS5 padding, rebuilding the same
 * device key on every call and carrying ciphertext as unwrapped Base64.
 */
package com.albetor.sdk.utils;

import android.os.Build;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES for the values the SDK keeps in its preferences, under a key derived from the device,
 * so a preferences file copied to another device does not decrypt. Output is Base64.
 */
public final class TripleDesCipher {

    private static SecretKeySpec deviceKey() {
        // 24 key bytes from the MD5 hex of the device's build identity
        String seed = DigestUtil.md5(Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT);
        // The digest string must have at least 24 characters; its first 24 become the 24-byte key
        // through the default charset.
        return new SecretKeySpec(seed.substring(0, 24).getBytes(), "DESede");
    }

    public static String encryptWithDeviceKey(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deviceKey());
        // NO_WRAP keeps the result on one line, and decrypt decodes it with the same flag.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decryptWithDeviceKey(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deviceKey());
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }
}
