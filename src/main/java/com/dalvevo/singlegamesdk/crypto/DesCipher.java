/*
 * Encrypts a string with DES under the fixed HOST_KEY and returns the ciphertext as text built by
 * Base64.encode, or null on any failure.
 */
package com.dalvevo.singlegamesdk.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
	private static final String HOST_KEY = "PLACEHOLDER_DES_KEY";
	
	/**
	 * Types 1 and 2 take the same path; any other type returns null, and so do a null content and
	 * any exception from key setup or encryption, because the catch swallows it. The string's
	 * bytes come from the platform default charset.
	 */
	public static final String encrypt (String content, int type) {
		try 
        {
			if(type == 1) {
				return encodeBase64(desEncrypt(content.getBytes(), HOST_KEY.getBytes()));
			}
			else if(type == 2) {
				return encodeBase64(desEncrypt(content.getBytes(), HOST_KEY.getBytes()));
			}
        }
        catch (Exception e)
        {
        	
        }
		
		return null;
	}
	
	private static String encodeBase64 (byte [] content) {
    	byte [] base64Bytes = Base64.encode(content);  
        
        return new String(base64Bytes);
    }
	
    /**
     * DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if there are fewer;
     * since only "DES" is named, the provider's default mode and padding apply.
     */
    private static byte[] desEncrypt(byte[] content, byte[] key) throws InvalidKeyException, 
		NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, 
		IllegalBlockSizeException, NoSuchPaddingException 
    { 
	    SecureRandom random =new SecureRandom(); 
	
	    // 用密钥创建DESKeySpec
	    DESKeySpec desSpec = new DESKeySpec(key);
	    
	    // 通过密钥工厂生成SecretKey
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); 
	    SecretKey securekey = keyFactory.generateSecret(desSpec); 
	    
	    Cipher cipher = Cipher.getInstance("DES");
	    
	    // 以加密模式初始化Cipher
	    cipher.init(Cipher.ENCRYPT_MODE, securekey, random); 
	    
	    return cipher.doFinal(content);
    }
}
