/*
 * Holds one probed proxy: a Socks5 or MtProto address, the measured ping and whether it answered.
 * The nested address classes are immutable, while ping, available and useProxy are public and can
 * change.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One proxy in the check report: its SOCKS5 or MTProto address, and how the probe went.
 */
public class ProxyInfo {
    /**
     * Nothing here requires exactly one of the two addresses to be set; the constructor stores
     * both as given, nulls included.
     */
    private Socks5 sosocks5;
    private MtProto mtppoto;
    public long ping;
    public boolean available;
    // Whether the app has proxies switched on.
    public boolean useProxy;

    /**
     * server and port are fixed at construction, and only getters read them.
     */
    public static class Socks5 {
        private final String server;
        private final int port;

        public Socks5(String server, int port) {
            this.server = server;
            this.port = port;
        }

        public String getServer() {
            return server;
        }

        public int getPort() {
            return port;
        }
    }

    /**
     * Like Socks5, but it also carries the proxy secret.
     */
    public static class MtProto {
        private final String server;
        private final int port;
        private final String secret;

        public MtProto(String server, int port, String secret) {
            this.server = server;
            this.port = port;
            this.secret = secret;
        }

        public String getServer() {
            return server;
        }

        public int getPort() {
            return port;
        }

        public String getSecret() {
            return secret;
        }
    }

    public ProxyInfo(Socks5 sosocks5, MtProto mtppoto, long ping, boolean available, boolean useProxy) {
        this.sosocks5 = sosocks5;
        this.mtppoto = mtppoto;
        this.ping = ping;
        this.available = available;
        this.useProxy = useProxy;
    }

    public Socks5 getSosocks5() {
        return sosocks5;
    }

    public MtProto getMtppoto() {
        return mtppoto;
    }
}
