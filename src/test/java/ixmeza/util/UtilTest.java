/*
 * Checks that CaptureOutputStream keeps only its last N bytes of what was written (N is 4 here),
 * and checks how VectorUtil.asVector handles nulls.
 */
package ixmeza.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UtilTest
{
	private final CaptureOutputStream capture = new CaptureOutputStream(new SinkOutputStream(), 4);

	private String captured()
	{
		return new String(capture.getCaptured());
	}

	@Test
	public void captureKeepsTheLastBytesAcrossAWrap() throws Exception
	{
		capture.write("abc".getBytes());
		assertEquals("abc", captured());
		capture.write('d');
		capture.write('e');
		assertEquals("bcde", captured());
		capture.write("fgh".getBytes());
		assertEquals("efgh", captured());
		// Offset 1 and length 5 write "ijklm"; with four bytes kept, "jklm" remains.
		capture.write("xijklm".getBytes(), 1, 5);
		assertEquals("jklm", captured());
	}

	@Test
	public void vectorKeepsNullsOnlyWhenAsked()
	{
		Object[] items = { "a", null, "b" };
		assertEquals(Arrays.asList("a", "b"), VectorUtil.asVector(items, false));
		assertEquals(Arrays.asList(items), VectorUtil.asVector(items, true));
	}
}
