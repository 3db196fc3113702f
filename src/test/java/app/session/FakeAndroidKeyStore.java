/*
 * Lets code that opens the "AndroidKeyStore" provider run on a plain JVM. It keeps every key in
 * one static map. AesGenerator writes each new key there under the alias from its spec, and Store
 * reads, lists and deletes through the same map. install() must run before anything looks the
 * provider up.
 */
package app.session;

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

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Test helper: the "AndroidKeyStore" provider that a device has and Robolectric lacks, holding AES
 * keys in memory, so EncryptedPrefs' MasterKey and the encrypted store can be created in tests.
 * Call {@link #install()} before the store is first opened.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Static and shared by every Store and AesGenerator instance, so a generated key is visible to
     * the keystore. It lasts as long as the loaded class, across tests.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    /**
     * The JCA builds Store and AesGenerator by class name, which is why both are public static
     * classes with no-argument constructors.
     */
    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Registers a provider from the current class loader, replacing one a former sandbox left. */
    public static void install() {
        // addProvider ignores a provider whose name is already registered, so the old one is
        // removed first for the new instance to take effect.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new FakeAndroidKeyStore());
    }

    /**
     * Holds only secret-key entries from KEYS. Certificates are absent, and load and store do
     * nothing, so loading with null input succeeds.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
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
            // No creation time is kept, so each call reports the current time.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Only Key objects can be stored. Encoded bytes and certificates are refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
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

    /** Takes the KeyGenParameterSpec's alias and size (read reflectively, whatever its loader). */
    public static final class AesGenerator extends KeyGeneratorSpi {
        /**
         * Set only by the spec-taking engineInit. engineGenerateKey stores under this alias, and
         * the map accepts no null key, so that init must come first.
         */
        private String alias;
        /**
         * Used when init gives no size. A spec or an explicit keySize overrides it.
         */
        private int size = 256;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
            } catch (ReflectiveOperationException e) {
                // A spec without these two getters fails here as an IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            size = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // install() adds this provider last, so this lookup is served by an earlier
                // provider that offers AES. The result is recorded under the alias so the keystore
                // can find it.
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(size);
                SecretKey key = generator.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
