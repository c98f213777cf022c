package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The backend's test certificate: a self-signed certificate for every host name the app uses, made once per JVM
 * with the JDK's keytool into a temporary key store. The JVM trusts it through a trust store that holds only this
 * certificate (javax.net.ssl.trustStore*), through SSLContext.setDefault and through the default
 * HttpsURLConnection socket factory, so no https connection can reach a real outside server.
 */
final class Tls {

    static final String PASS = "changeit";

    /** Host names of the certificate (subject alternative names). */
    static final String[] NAMES = {
            "api.example", "answer.example", "api.answer-service.example", "question-api.example",
            "manage.quiz-host.example", "manage.update-server.example", "push-service.example",
            "api.service.example", "manage.service.example", "push.service.example",
            "*.example", "*.quiz-host.example", "*.update-server.example", "*.answer-service.example",
            "*.service.example", "oss-cn-shanghai.aliyuncs.com", "*.oss-cn-shanghai.aliyuncs.com", "*.aliyuncs.com",
            "localhost"};
    static final String[] IPS = {"127.0.0.1", "192.168.5.151"};

    private static SSLContext serverContext;
    private static SSLContext clientContext;
    private static File trustStoreFile;

    private Tls() {
    }

    /** Makes the certificate (once per JVM) and returns the server's TLS context. */
    private static KeyStore keyStoreLoaded;
    private static KeyStore trustLoaded;
    private static boolean builtWithConscrypt;

    private static boolean conscryptFirst() {
        java.security.Provider[] providers = java.security.Security.getProviders();
        return providers.length > 0 && providers[0].getName().toLowerCase(java.util.Locale.ROOT).contains("conscrypt");
    }

    /** (Re)builds the TLS contexts when the provider set-up changed since they were made (Conscrypt added/removed). */
    private static void buildContexts() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStoreLoaded, PASS.toCharArray());
        SSLContext server = newContext();
        server.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustLoaded);
        SSLContext client = newContext();
        client.init(null, tmf.getTrustManagers(), null);
        clientContext = client;
        serverContext = server;
        builtWithConscrypt = conscryptFirst();
    }

    static synchronized SSLContext server() throws Exception {
        if (serverContext != null) {
            if (builtWithConscrypt != conscryptFirst()) buildContexts();
            return serverContext;
        }
        initJdkTls();
        File dir = File.createTempFile("backend-tls", "");
        dir.delete();
        dir.mkdirs();
        dir.deleteOnExit();
        File keyStore = new File(dir, "server.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String n : NAMES) san.append("dns:").append(n).append(',');
        for (String ip : IPS) san.append("ip:").append(ip).append(',');
        san.setLength(san.length() - 1);
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        List<String> cmd = new ArrayList<String>();
        String[] args = {keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=backend.test, O=Replacement backend", "-ext", san.toString(),
                "-keystore", keyStore.getAbsolutePath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS};
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] outBytes = readAll(p.getInputStream());
        int rc = p.waitFor();
        if (rc != 0 || !keyStore.exists()) {
            throw new IllegalStateException("keytool failed (" + rc + "): " + new String(outBytes, "UTF-8"));
        }
        keyStore.deleteOnExit();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, PASS.toCharArray());
        } finally {
            in.close();
        }
        Certificate cert = ks.getCertificate("backend");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend-test-ca", cert);
        trustStoreFile = new File(dir, "trust.p12");
        FileOutputStream out = new FileOutputStream(trustStoreFile);
        try {
            trust.store(out, PASS.toCharArray());
        } finally {
            out.close();
        }
        trustStoreFile.deleteOnExit();

        keyStoreLoaded = ks;
        trustLoaded = trust;
        buildContexts();
        return serverContext;
    }

    /** Points the JVM's TLS trust at the test certificate (again at every start, in case something reset it). */
    static synchronized void installTrust() throws Exception {
        server();
        System.setProperty("javax.net.ssl.trustStore", trustStoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    static synchronized SSLContext client() throws Exception {
        server();
        return clientContext;
    }

    /**
     * The JDK's TLS classes fail to initialise when a Conscrypt provider sits first in the provider list (as
     * Robolectric installs it): their static set-up asks the first "EC" provider for curve parameters that
     * Conscrypt cannot describe. Initialise them once with Conscrypt taken out of the list, then put it back.
     */
    private static void initJdkTls() {
        java.security.Provider[] providers = java.security.Security.getProviders();
        List<Integer> positions = new ArrayList<Integer>();
        List<java.security.Provider> removed = new ArrayList<java.security.Provider>();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().toLowerCase(java.util.Locale.ROOT).contains("conscrypt")) {
                positions.add(i + 1);
                removed.add(providers[i]);
            }
        }
        for (java.security.Provider p : removed) java.security.Security.removeProvider(p.getName());
        try {
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            javax.net.ssl.SSLEngine e = c.createSSLEngine();
            e.getSupportedCipherSuites();
            c.getSocketFactory().createSocket().close();
        } catch (Exception ignored) {
            // the SunJSSE provider is missing: nothing to prepare
        } finally {
            for (int i = 0; i < removed.size(); i++) java.security.Security.insertProviderAt(removed.get(i), positions.get(i));
        }
    }

    private static SSLContext newContext() throws Exception {
        java.security.Provider[] providers = java.security.Security.getProviders();
        if (conscryptFirst()) {
            // Conscrypt first (Robolectric): the JDK's TLS would take its key exchange from Conscrypt and fail
            return SSLContext.getInstance("TLS", providers[0]);
        }
        try {
            return SSLContext.getInstance("TLS", "SunJSSE");
        } catch (Exception e) {
            return SSLContext.getInstance("TLS");
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
