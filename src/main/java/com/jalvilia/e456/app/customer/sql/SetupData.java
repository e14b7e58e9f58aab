package com.jalvilia.e456.app.customer.sql;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.jalvilia.e456.app.customer.help.MyLog;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SetupData {
	private SharedPreferences sp;

	private SetupData(Context context) {
		sp = context.getSharedPreferences("SetupData", Context.MODE_PRIVATE);
	}

	public static SetupData getSetupData(Context context) {
		return new SetupData(context);
	}

	public void save(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String read(String key) {
		return sp.getString(key, "");
	}

	/**
	 * Keeps a secret (the remembered password) encrypted with AES/GCM under a key that Android's
	 * keystore holds; the value stored is the IV followed by the cipher text, in Base64. An empty
	 * value is stored as it is. Android before 6.0 has no such keys, and there nothing is kept.
	 */
	public void saveSecret(String key, String value) {
		String stored = "";
		if (value.length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey());
				byte[] iv = cipher.getIV();
				byte[] text = cipher.doFinal(value.getBytes("UTF-8"));
				byte[] all = new byte[iv.length + text.length];
				System.arraycopy(iv, 0, all, 0, iv.length);
				System.arraycopy(text, 0, all, iv.length, text.length);
				stored = Base64.encodeToString(all, Base64.NO_WRAP);
			} catch (Exception e) {
				MyLog.log("saveSecret", e);
			}
		}
		save(key, stored);
	}

	/**
	 * The secret saveSecret kept, or "" when there is none or it cannot be read.
	 */
	public String readSecret(String key) {
		String stored = read(key);
		if (stored.length() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "";
		}
		try {
			byte[] all = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, all, 0, IvLength));
			return new String(cipher.doFinal(all, IvLength, all.length - IvLength), "UTF-8");
		} catch (Exception e) {
			MyLog.log("readSecret", e);
			return "";
		}
	}

	private static final String KeyAlias = "SetupData";
	private static final int IvLength = 12;

	/** The keystore's AES key of these settings, made on first use. */
	private static SecretKey secretKey() throws Exception {
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		SecretKey k = (SecretKey) ks.getKey(KeyAlias, null);
		if (k == null) {
			KeyGenerator kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			kg.init(new KeyGenParameterSpec.Builder(KeyAlias,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
			k = kg.generateKey();
		}
		return k;
	}

	public void saveboolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean readBoolean(String key) {
		return readBoolean(key, false);
	}

	public boolean readBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int readInt(String key) {
		return readInt(key, 0);
	}

	public int readInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}
}
