// Stand-in for the device's local socket names, which Robolectric lacks:
// a Robolectric shadow of LocalServerSocket over one set of bound names.
package com.norrezo.sit.shadows;

import android.net.LocalServerSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    /**
     * Names bind only in this JVM-wide set, not across device processes.
     */
    private static final Set<String> boundNames = new HashSet<>();
    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        if (!boundNames.add(name)) {
            throw new IOException("Address already in use: " + name);
        }
        this.name = name;
    }

    @Implementation
    protected void close() {
        boundNames.remove(name);
    }
}
