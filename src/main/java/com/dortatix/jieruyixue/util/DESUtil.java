package com.dortatix.jieruyixue.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES for the request parameter Datas: DES/CBC/PKCS5Padding, the first 8 bytes of the key string
 * as key and as IV, the cipher text in Base64.
 */
public class DESUtil {

	public static String encode(String key, String data) {
		try {
			// copyOf pads a short key with zero bytes and cuts a longer one to 8. The same 8 bytes
			// serve as key and IV, so equal input always gives equal output. Any failure is
			// rethrown unchecked.
			byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
					new IvParameterSpec(k));
			return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
