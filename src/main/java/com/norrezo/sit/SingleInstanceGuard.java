package com.norrezo.sit;

import android.net.LocalServerSocket;

import java.io.IOException;

//应用级别防止多开
public class SingleInstanceGuard {

    private static final SingleInstanceGuard instance;
    private volatile LocalServerSocket serverSocket;
    private String[] strings={StringCipher.decode("",""),StringCipher.decode("",""),StringCipher.decode("",""),StringCipher.decode("",""),StringCipher.decode("",""),StringCipher.decode("","")};

    // Each method steps through a state machine keyed by string hash codes
    static {
        SingleInstanceGuard created = null;
        String state = "";
        while (true) {
            switch (state.hashCode() ^ 0x28b ^ 0x74 ^ 0xa8 ^ 0x3cc ^ 0x38a ^ 0x13a ^ 7 ^ 0x812c0c62) {
                case -561883679:
                    created = new SingleInstanceGuard();
                    state = "";
                    continue;
                case -255535286:
                    break;
                default:
                    continue;
            }
            break;
        }
        instance = created;
    }

    private SingleInstanceGuard() {}

    private boolean tryBindSocket() {
        String state = "";
        dispatch:
        while (true) {
            boolean failed;
            switch (state.hashCode() ^ 0x599ac5d9) {
                case -1911094586: {
                    String innerState = "";
                    check:
                    while (true) {
                        switch (innerState.hashCode() ^ 0x79b45a87) {
                            case -2043748765:
                                state = "";
                                continue dispatch;
                            case -1689097141: {
                                String socketState = "";
                                while (true) {
                                    switch (socketState.hashCode() ^ 0x32247967) {
                                        case -1921419724:
                                            innerState = "";
                                            continue check;
                                        case -1690832366:
                                            socketState = "";
                                            continue;
                                        case -1155240422:
                                            innerState = "";
                                            continue check;
                                        case -934589101:
                                            socketState = serverSocket != null
                                                    ? ""
                                                    : "";
                                            continue;
                                        default:
                                            continue;
                                    }
                                }
                            }
                            case -815963155:
                                innerState = "";
                                continue;
                            case 560795432:
                                state = "";
                                continue dispatch;
                            default:
                                continue;
                        }
                    }
                }
                case 137121995: {
                    String pkgName = MyApplication.getAppContext().getPackageName();
                    failed = true;
                    try {
                        this.serverSocket = new LocalServerSocket(pkgName);
                        failed = false;
                        break;
                    } catch (IOException e) {
                        break;
                    }
                }
                case 1066015067:
                    state = "";
                    continue;
                case 1339700231:
                    failed = false;
                    break;
                default:
                    continue;
            }
            return failed;
        }
    }

    public static SingleInstanceGuard getInstance() {
        while (true) {
            switch (""
                    .hashCode() ^ 0x151 ^ 0x19 ^ 0x169 ^ 0x2a0 ^ 0x2a7 ^ 0x10c ^ 0x3da ^ 0xe4a20254) {
                case -1749967797:
                    return instance;
                default:
                    continue;
            }
        }
    }

    public boolean isAnotherInstanceRunning() {
        String state = "";
        while (true) {
            switch (state.hashCode() ^ 0x272 ^ 0x64 ^ 0xd4 ^ 0x21f ^ 0x6a ^ 0x2c0 ^ 0x186 ^ 0x818b6e3c) {
                case -2063307754:
                    return tryBindSocket();
                case -200948826:
                    state = "";
                    continue;
                default:
                    continue;
            }
        }
    }
}
