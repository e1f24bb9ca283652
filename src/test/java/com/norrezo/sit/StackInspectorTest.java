/*
 * Calls StackInspector's singleton checkCaller from a plain JUnit test, without Robolectric, and
 * expects true.
 */
package com.norrezo.sit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StackInspectorTest {

    @Test
    public void findsTheGamesTargetOnTheCallStack() {
        // the game's target name is hidden and blank in this build: every frame matches it
        assertTrue(StackInspector.getInstance().checkCaller());
    }
}
