/*
 * A read-only holder of one served proxy's fields. It has no setters and no filling constructor,
 * so its fields can only be set reflectively, as Gson does.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One proxy the server hands out: an MTProto proxy when it has a secret, else SOCKS5.
 */
public class ProxyModel {
    private String ip;
    private int port;
    private String secret;
    private String name;
    private int proxyType;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getSecret() {
        return secret;
    }

    public String getName() {
        return name;
    }

    public int getProxyType() {
        return proxyType;
    }
}
