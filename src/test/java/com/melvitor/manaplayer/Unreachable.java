package com.melvitor.manaplayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** While open, the app's requests go through a proxy on a closed port, as when the server can't be reached. */
public final class Unreachable extends ProxySelector implements AutoCloseable {
    private final ProxySelector saved = ProxySelector.getDefault();

    public Unreachable() {
        ProxySelector.setDefault(this);
    }

    @Override
    public List<Proxy> select(URI uri) {
        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
    }

    @Override
    public void close() {
        ProxySelector.setDefault(saved);
    }
}
