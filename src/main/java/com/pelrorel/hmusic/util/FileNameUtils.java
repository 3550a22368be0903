/*
 * Turns a string into an encrypted, Base64 text token with PBEWithMD5AndDES. The key comes from a
 * password built once in the static initializer. The salt and the iteration count of 2 are fixed,
 * so the same input always gives the same output. The result never contains '/'.
 */
package com.pelrorel.hmusic.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class FileNameUtils
{

    public FileNameUtils()
    {
    }

    public static String encrypt(String plainText)
    {
        // A failure is printed and yields the empty string, as does a null input.
        String cipherText = "";
        if(plainText == null)
            return "";
        try
        {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFac.generateSecret(pbeKeySpec);
            /*
             * 盐值（占位）
             */
            byte salt[] = {
                0, 0, 0, 0, 0, 0, 0, 0
            };
            PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 2);
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            pbeCipher.init(1, key, pbeParamSpec);
            // Flag 2 is Base64.NO_WRAP, so there are no line breaks. getBytes uses the platform
            // default charset. After this line only '/' is replaced; '+' and '=' are kept.
            cipherText = Base64.encodeToString(pbeCipher.doFinal(plainText.getBytes()), 2);
            cipherText = cipherText.replace("/", "_");
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return cipherText;
    }

    private static final String password;

    static
    {
    	/*
    	 * 密码
    	 */
        password = String.format("%d", new Object[] {
            Integer.valueOf(20121130)
        });
    }
}
