package ixmeza.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * CaptureOutputStream.java -- An OutputStream through which bytes will both be
 * passed and retained, saving the last N of them, where N is determined at
 * construction time. This is useful, for example, for debugging output
 * problems. We do not recycle or dispose of either stream in any way.
 */

public class CaptureOutputStream extends FilterOutputStream
{
	/**
	 * "captured" is a ring of N bytes that we'll fill with the most-recent
	 * bytes that pass through our write(...) functions, so we can spit them out
	 * later when we want to figure out what just happened.
	 */
	private byte[] captured;

	private int put; // ring index to next byte

	private boolean around; // true once the ring has wrapped around

	/**
	 * Construct me to know where I'll send bytes. They'll then go both there
	 * and to my captured ring of N length.
	 */

	/*
	 * @ assert downstream != null && N >= 2;
	 */
	public CaptureOutputStream(OutputStream downstream, int N)
	{
		super(downstream);

		if (N < 2)
			throw new IllegalArgumentException("N must be >= 2: " + N);

		captured = new byte[N];
		put = 0;
		around = false;
	}

	public byte[] getCaptured()
	{
		byte[] result;

		if (around)
		{
			// smooth out the ring'ness, putting the oldest first
			result = new byte[captured.length];
			int above = captured.length - put; // #bytes between put and end
			System.arraycopy(captured, put, result, 0, above);
			System.arraycopy(captured, 0, result, above, put);
		} else
		{
			// they're already all lined up nicely
			result = new byte[put];
			System.arraycopy(captured, 0, result, 0, put);
		}
		return result;
	}

	/*
	 * Overriding write(int) and write(byte[],int,int) is enough to catch all
	 * the bytes going by.
	 */

	public void write(int abyte) throws IOException
	{
		out.write(abyte);
		// grab what information we retain on how we're doing
		captured[put++] = (byte) abyte;
		if (put >= captured.length)
		{
			put = 0;
			around = true;
		}
	}

	public void write(byte[] bytes, int offset, int count)
			throws IOException
	{
		out.write(bytes, offset, count); // let 'em through
		// grab what information we retain on how we're doing

		if (count >= captured.length)
		{
			// the new count is equal or exceeds the size of my capture
			// ring, so we really only save the last N bytes of it.
			offset += (count - captured.length);
			System.arraycopy(bytes, offset, captured, 0, captured.length);
			put = 0; // that's all we get, I'm afraid
			around = true;
		} else
		{
			// operate as in write(int), a byte at a time, as if
			// we weren't here.
			if (put + count >= captured.length)
			{
				int span = captured.length - put;
				System.arraycopy(bytes, offset, captured, put, span);
				put = 0;
				around = true;
				offset += span; // see how much of the count we've done
				count -= span;
			}
			if (count > 0)
			{
				System.arraycopy(bytes, offset, captured, put, count);
				put += count;
			}
		}
	}

}
