package com.qs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DataTest {

	@Test
	public void flushedValuesAreReadBackUnderTheSameName() {
		Host.launch();
		Data data = new Data("DataTest");
		assertEquals(7, data.getInteger("count", 7));
		data.putInteger("count", 3);
		data.putBoolean("on", true);
		data.flush();

		Data again = new Data("DataTest");
		assertEquals(3, again.getInteger("count", 7));
		assertTrue(again.getBoolean("on", false));
	}
}
