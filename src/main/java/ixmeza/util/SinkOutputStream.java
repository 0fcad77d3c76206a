package ixmeza.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SinkOutputStream.java -- An OutputStream that just swallows bytes sent to it.
 * No more log messages, no more browser crap lines. The stuff just
 * disappears...
 */

public class SinkOutputStream extends OutputStream
{

	// Construction is the default inserted by the compiler to call super()
	// we aren't holding onto any writing system, so there's no state

	/*
	 * write() and close() are overridden as no-ops.
	 */

	public void write(int abyte) throws IOException
	{
	} // no-op

	public void write(byte[] bytes, int offset, int count)
			throws IOException
	{
	} // no-op

	public void close() throws IOException
	{
	} // no-op

}
