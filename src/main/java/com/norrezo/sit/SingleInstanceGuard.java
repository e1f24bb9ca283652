/*
 * Stops a second copy of the app from running at once by binding a local server socket named after
 * the app's package name, since a second bind of a name already held fails with an IOException.
 * One guard object is built eagerly in the static initializer and handed out by getInstance.
 * isAnotherInstanceRunning delegates to tryBindSocket, whose result is true when the bind failed.
 * A successful bind is kept in serverSocket, so the name stays claimed while the socket remains
 * open.
 */
package com.norrezo.sit;

import android.net.LocalServerSocket;

import java.io.IOException;

//应用级别防止多开
public class SingleInstanceGuard {

    /**
     * Assigned once, in the static block below, from whatever value that loop leaves in created.
     */
    private static final SingleInstanceGuard instance;
    /**
     * Volatile so a socket bound on one thread is seen by others. Keeping this reference keeps the
     * socket open and the name claimed, and nothing in this class closes it.
     */
    private volatile LocalServerSocket serverSocket;
    private String[] strings={StringDecoder.decode("",""),StringDecoder.decode("",""),StringDecoder.decode("",""),StringDecoder.decode("",""),StringDecoder.decode("",""),StringDecoder.decode("","")};

    // Each method steps through a state machine keyed by string hash codes
    static {
        // Stays null unless the loop reaches the case that constructs the guard.
        SingleInstanceGuard created = null;
        String state = "\u06d9\u06d7\u06dc\u06d8\u06e4\u06dd\u06d7\u06e1\u06d9\u06dc\u06dc\u06eb";
        while (true) {
            // The key mixes the state string's hash with a fixed XOR chain. A key that matches no
            // case falls to default, which loops again with the state unchanged, so the loop ends
            // only through a case that breaks.
            switch (state.hashCode() ^ 0x28b ^ 0x74 ^ 0xa8 ^ 0x3cc ^ 0x38a ^ 0x13a ^ 7 ^ 0x812c0c62) {
                case -561883679:
                    created = new SingleInstanceGuard();
                    state = "\u06e7\u06d9\u06d8\u06e1\u06e9\u06df\u06d7\u06d9\u06d8\u06e3\u06e2";
                    continue;
                case -255535286:
                    // Leaves the switch, and the break after it then leaves the loop.
                    break;
                default:
                    continue;
            }
            break;
        }
        instance = created;
    }

    private SingleInstanceGuard() {}

    /**
     * Returns true when binding failed, meaning another process already holds the name.
     */
    private boolean tryBindSocket() {
        String state = "\u06d8\u06de\u06e2\u06eb\u06d6\u06dc\u06e6\u06ec\u06e0\u06df\u06dc";
        dispatch:
        while (true) {
            // Set only on the paths that break out of the outer switch, which are the only paths
            // that reach the return.
            boolean failed;
            switch (state.hashCode() ^ 0x599ac5d9) {
                case -1911094586: {
                    String innerState = "\u06ec\u06e6\u06e0\u06e9\u06e2\u06e7\u06ea\u06e6\u06e5\u06de\u06da\u06e7";
                    check:
                    while (true) {
                        switch (innerState.hashCode() ^ 0x79b45a87) {
                            case -2043748765:
                                state = "\u06dd\u06e0\u06db\u06e0\u06de\u06de\u06ec\u06df\u06e3\u06dd\u06ea\u06e7";
                                continue dispatch;
                            case -1689097141: {
                                String socketState = "\u06e6\u06da\u06d7\u06eb\u06dc\u06e6\u06e9\u06d9\u06dd\u06df\u06d9";
                                while (true) {
                                    switch (socketState.hashCode() ^ 0x32247967) {
                                        case -1921419724:
                                            innerState = "\u06eb\u06e4\u06db\u06e4\u06d8\u06e6\u06e1\u06eb\u06d7\u06ec";
                                            continue check;
                                        case -1690832366:
                                            socketState = "\u06da\u06ea\u06e5\u06e5\u06e9\u06e9\u06db\u06e1\u06ea\u06e8";
                                            continue;
                                        case -1155240422:
                                            innerState = "\u06e5\u06ea\u06e3\u06df\u06da\u06e4\u06de\u06d6\u06df\u06e3\u06eb";
                                            continue check;
                                        case -934589101:
                                            // Chooses the next state by whether this guard already
                                            // holds a bound socket.
                                            socketState = serverSocket != null
                                                    ? "\u06e9\u06e5\u06e3\u06e1\u06e8\u06d7\u06e4\u06e7\u06d9\u06e0"
                                                    : "\u06db\u06e7\u06e1\u06df\u06d7\u06e3\u06e0\u06e1\u06e6\u06e8\u06d6";
                                            continue;
                                        default:
                                            continue;
                                    }
                                }
                            }
                            case -815963155:
                                innerState = "\u06d8\u06dd\u06e0\u06df\u06dd\u06e0\u06d6\u06db\u06dd\u06e1\u06dc";
                                continue;
                            case 560795432:
                                state = "\u06e7\u06e1\u06e4\u06e0\u06e7\u06e6\u06eb\u06da\u06e1\u06de\u06e6\u06e3";
                                continue dispatch;
                            default:
                                continue;
                        }
                    }
                }
                case 137121995: {
                    // Using the package name makes every process of the same app compete for one
                    // socket address.
                    String pkgName = MyApplication.getAppContext().getPackageName();
                    // Failure is assumed until the constructor returns, so any exception leaves
                    // this true.
                    failed = true;
                    try {
                        this.serverSocket = new LocalServerSocket(pkgName);
                        failed = false;
                        break;
                    } catch (IOException e) {
                        // The IOException is swallowed and is reported only through failed staying
                        // true.
                        break;
                    }
                }
                case 1066015067:
                    state = "\u06df\u06e8\u06eb\u06e0\u06db\u06e3\u06ea\u06dd\u06e0\u06ec\u06e4";
                    continue;
                case 1339700231:
                    // Reports no other instance without attempting a bind.
                    failed = false;
                    break;
                default:
                    continue;
            }
            return failed;
        }
    }

    /**
     * Needs no locking, because the JVM runs the static initializer once under its
     * class-initialization lock.
     */
    public static SingleInstanceGuard getInstance() {
        while (true) {
            switch ("\u06d8\u06dd\u06d7\u06e8\u06e5\u06d9\u06e3\u06db\u06de\u06eb"
                    .hashCode() ^ 0x151 ^ 0x19 ^ 0x169 ^ 0x2a0 ^ 0x2a7 ^ 0x10c ^ 0x3da ^ 0xe4a20254) {
                case -1749967797:
                    return instance;
                default:
                    continue;
            }
        }
    }

    /**
     * A true result means the package-named socket could not be bound by this process.
     */
    public boolean isAnotherInstanceRunning() {
        String state = "\u06e8\u06e4\u06e9\u06dc\u06e7\u06dd\u06eb\u06e6\u06e0\u06db\u06e8\u06d8";
        while (true) {
            switch (state.hashCode() ^ 0x272 ^ 0x64 ^ 0xd4 ^ 0x21f ^ 0x6a ^ 0x2c0 ^ 0x186 ^ 0x818b6e3c) {
                case -2063307754:
                    return tryBindSocket();
                case -200948826:
                    state = "\u06e2\u06e7\u06da\u06da\u06d7\u06e7\u06e9\u06e8\u06d8\u06df";
                    continue;
                default:
                    continue;
            }
        }
    }
}
