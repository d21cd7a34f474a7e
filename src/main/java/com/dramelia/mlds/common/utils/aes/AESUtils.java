/*
 * Mirrors DESUtils with AES: a new cipher on every call, strings through doFinal and Base64, and
 * files streamed by FileUtils.copy through a CipherOutputStream.
 */
package com.dramelia.mlds.common.utils.aes;

import android.util.Base64;

import com.dramelia.mlds.common.utils.FileUtils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：128位密钥为key字符串（UTF-8）的MD5，向量同密钥，结果固定不变。
 * 字符串用CBC模式，结果为不换行的Base64；文件用CTR模式，加密后大小不变。
 */
public class AESUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static Cipher cipher(String transformation, int mode, String key) throws GeneralSecurityException {
		// MD5 always yields 16 bytes, which fits both an AES-128 key and the 16-byte IV that the
		// AES block size requires, whatever the length of the key string.
		byte[] bytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes));
		return cipher;
	}

	/** 加密字符串 */
	public static String encryptStr(String str, String key) {
		try {
			byte[] data = cipher("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(UTF8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解密字符串，不是本类加密的结果时返回null */
	public static String decryptStr(String str, String key) {
		try {
			byte[] data = Base64.decode(str, Base64.NO_WRAP);
			// A wrong key usually fails the padding check; that, bad Base64 or a null argument all
			// end in the catch and return null.
			return new String(cipher("AES/CBC/PKCS5Padding", Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 加密（视频）文件 */
	public static void encryptVoice(String srcPath, String destPath, String key) throws Exception {
		// CTR encryption and decryption apply the same keystream, so with one key, decryptFile
		// restores what encryptVoice wrote.
		FileUtils.copy(srcPath, destPath, cipher("AES/CTR/NoPadding", Cipher.ENCRYPT_MODE, key));
	}

	/** 解密文件 */
	public static void decryptFile(String srcPath, String destPath, String key) throws Exception {
		FileUtils.copy(srcPath, destPath, cipher("AES/CTR/NoPadding", Cipher.DECRYPT_MODE, key));
	}
}
