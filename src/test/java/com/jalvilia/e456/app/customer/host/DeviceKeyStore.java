package com.jalvilia.e456.app.customer.host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Host glue (test side): a stand-in for the device's keystore, which Robolectric does not have. A
 * provider named "AndroidKeyStore" with the two services the app calls: KeyGenerator "AES", which
 * makes a random AES key under the alias of the KeyGenParameterSpec it is given, and KeyStore,
 * which hands that key back by its alias. The keys are kept in memory for the process, as the
 * device keeps them across starts of the app; the AES/GCM cipher itself is the JDK's.
 */
public final class DeviceKeyStore extends Provider {
	private static final Map<String, SecretKey> keys = new ConcurrentHashMap<String, SecretKey>();

	/** Installs the provider, once for the classes Robolectric runs the app with. */
	public static synchronized void install() {
		if (!(Security.getProvider("AndroidKeyStore") instanceof DeviceKeyStore)) {
			Security.removeProvider("AndroidKeyStore");
			Security.addProvider(new DeviceKeyStore());
		}
	}

	private DeviceKeyStore() {
		super("AndroidKeyStore", "1.0", "in-memory stand-in for the device's keystore");
		putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
			@Override
			public Object newInstance(Object param) {
				return new Store();
			}
		});
		putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
			@Override
			public Object newInstance(Object param) {
				return new Generator();
			}
		});
	}

	static final class Generator extends KeyGeneratorSpi {
		private String alias;
		private SecureRandom random = new SecureRandom();

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
			if (random != null) {
				this.random = random;
			}
		}

		@Override
		protected void engineInit(SecureRandom random) {
			throw new IllegalStateException("the keystore needs a KeyGenParameterSpec");
		}

		@Override
		protected void engineInit(int keysize, SecureRandom random) {
			throw new IllegalStateException("the keystore needs a KeyGenParameterSpec");
		}

		@Override
		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[32];
			random.nextBytes(bytes);
			SecretKey key = new SecretKeySpec(bytes, "AES");
			keys.put(alias, key);
			return key;
		}
	}

	static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		@Override
		public void engineDeleteEntry(String alias) {
			keys.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(keys.keySet());
		}

		@Override
		public int engineSize() {
			return keys.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return keys.containsKey(alias);
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made by the KeyGenerator");
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made by the KeyGenerator");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("no certificates here");
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
		}
	}
}
