/*
 * Base64-decodes both the text and the key with flag 0 and hands the resulting bytes to
 * StringFogImpl.decrypt to produce a string.
 */
package com.norrezo.sit;

import com.github.megatronking.stringfog.Base64;
import com.github.megatronking.stringfog.xor.StringFogImpl;

public abstract class StringDecoder {
    private static final StringFogImpl decoder = new StringFogImpl();

    public static String decode(String base64Text, String key) {
        return decoder.decrypt(Base64.decode(base64Text, 0), Base64.decode(key, 0));
    }
}
