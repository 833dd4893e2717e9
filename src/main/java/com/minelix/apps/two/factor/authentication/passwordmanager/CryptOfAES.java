/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and accepting
 * Base64 text. The constructor loads a Base64 key from KeyCacheManager, or on first use generates
 * a 256-bit key and stores it there, so every later instance shares that key. Each instance keeps
 * one Cipher and re-initialises it on every encrypt or decrypt call.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

import android.content.Context;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptOfAES {

    private SecretKey secretKey;
    private final Cipher cipher;
    /**
     * Built once in the constructor from a block-size array and reused unchanged in both
     * directions, so decrypt reverses any text encrypt produced with the stored key.
     */
    IvParameterSpec  ivParameterSpec ;

    private String strEncrypted;
    private String strDecrypted;

    public CryptOfAES(Context context) throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        ivParameterSpec = new IvParameterSpec(iv);

        // The key must be persisted before any text is encrypted, so that a later instance decodes
        // the same key; otherwise stored ciphertext could not be read back.
        if(KeyCacheManager.getSecureKey(context) == null)
        secretKey = secureSecretKey(context);
        else
            secretKey = decodeSecretKey(KeyCacheManager.getSecureKey(context));
    }

    private SecretKey secureSecretKey(Context context) throws NoSuchAlgorithmException {
        secretKey = createKey();
        String base64Key = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
        KeyCacheManager.setSecureKey(context, base64Key);
        return secretKey;
    }

    private SecretKey decodeSecretKey(String base64Key){
        byte[] encodedKey = Base64.decode(base64Key, Base64.DEFAULT);
        return new SecretKeySpec(encodedKey, 0, encodedKey.length, "AES");
    }
    public static SecretKey createKey() throws NoSuchAlgorithmException {
        final byte[] key = new byte[32];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(key);
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256,rand);
        return generator.generateKey();
    }

    //encrypt
    public String encrypt(String pwd) throws Exception{
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        byte[] encodedBytes = cipher.doFinal(pwd.getBytes());
        strEncrypted = Base64.encodeToString(encodedBytes, Base64.DEFAULT);
        return strEncrypted;
    }

    //decrypt
    public String decrypt(String encoded) throws Exception{
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        byte[] encodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        byte[] decodedBytes = cipher.doFinal(encodedBytes);
        strDecrypted = new String(decodedBytes, "UTF-8");
        return strDecrypted;
    }

}
