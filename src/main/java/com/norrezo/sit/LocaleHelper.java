/*
 * Returns LocaleList.getDefault() once the switch value matches the single case label. That value
 * comes from a constant string's hashCode XORed with a fixed chain of constants, and any other
 * value goes round the loop again.
 */
package com.norrezo.sit;

import android.os.LocaleList;

public abstract class LocaleHelper {
    public static LocaleList getDefaultLocaleList() {
        // Spins until the computed hash matches the expected case
        while (true) {
            switch ("\u06e6\u06e4\u06e4\u06eb\u06d6\u06e2\u06dc\u06d8\u06dc\u06d8\u06e6\u06e2\u06e5\u06d8\u06e0\u06d8\u06e6\u06d8\u06d9\u06e4\u06df\u06eb\u06da\u06e1\u06d8\u06e2\u06e2\u06e6\u06d8\u06e0\u06eb\u06dc\u06e0\u06eb\u06df\u06e0\u06dc\u06d6\u06e8\u06e5\u06dc\u06d8\u06ec\u06dc\u06e1\u06dc\u06d8\u06e0\u06e7\u06e6\u06e0"
                    .hashCode() ^ 0x236 ^ 0x99 ^ 0xca ^ 0x25 ^ 0x19 ^ 0x181 ^ 0x6d ^ 0xee512e56) {
                case 1573449451:
                    return LocaleList.getDefault();
                default:
                    continue;
            }
        }
    }
}
