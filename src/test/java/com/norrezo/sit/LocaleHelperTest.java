/*
 * Sets the platform default LocaleList to Japanese then French and expects
 * LocaleHelper.getDefaultLocaleList to give an equal list, in the same order.
 */
package com.norrezo.sit;

import static org.junit.Assert.assertEquals;

import android.os.LocaleList;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void givesTheDefaultLocaleList() {
        LocaleList locales = new LocaleList(Locale.JAPAN, Locale.FRANCE);
        LocaleList.setDefault(locales);
        assertEquals(locales, LocaleHelper.getDefaultLocaleList());
    }
}
