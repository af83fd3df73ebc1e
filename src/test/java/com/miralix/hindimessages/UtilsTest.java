/*
 * Checks the round trip of Utils' saved values: a value saved under a key reads back unchanged,
 * and a key that was never saved reads back as an empty string rather than null.
 */
package com.miralix.hindimessages;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void savedValueReadsBackAndUnsavedKeyReadsEmpty() {
		Context context = RuntimeEnvironment.getApplication();
		Utils.saveToUserDefault(context, Constant.FIRST_TIME_NOTIFICATION, "yes");
		assertEquals("yes", Utils.getFromUserDefault(context, Constant.FIRST_TIME_NOTIFICATION));
		assertEquals("", Utils.getFromUserDefault(context, "never_saved"));
	}
}
