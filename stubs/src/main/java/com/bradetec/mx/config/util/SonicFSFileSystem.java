// Stand-in for the directory service's file system (com.bradetec.mx): keeps what it is given.
package com.bradetec.mx.config.util;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

public class SonicFSFileSystem {
    private final DirectoryServiceProxy proxy;
    private final String user;

    public SonicFSFileSystem(DirectoryServiceProxy proxy, String user) {
        this.proxy = proxy;
        this.user = user;
    }
}
