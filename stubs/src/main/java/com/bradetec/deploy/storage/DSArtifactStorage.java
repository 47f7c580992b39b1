// Stand-in for the directory service's artifact storage (com.bradetec.deploy): keeps the domain it connects to; no network.
package com.bradetec.deploy.storage;

public class DSArtifactStorage {
    private String domain;

    public void connect(String domain, String url, String user, String password) { this.domain = domain; }
    public void disconnect() { domain = null; }
}
