package ixmeza.util;

import java.util.Vector;

/**
 * VectorUtil.java -- essential utilities for java.util.Vector.
 */

public class VectorUtil
{

	public static Vector asVector(Object[] array, boolean nullsIncluded)
	{
		Vector vector = new Vector(array.length); // get right-size
		addToVector(vector, array, nullsIncluded);
		return vector;
	}

	public static void addToVector(Vector vector, Object[] array,
			boolean nullsIncluded)
	{
		if (array != null)
		{ // if there's nothing there, we do nothing
			for (int ix = 0; ix < array.length; ix++)
			{
				Object item = array[ix];
				if ((item != null) || nullsIncluded)
				{ // add if either true
					vector.addElement(item);
				}
			}
		} else
			return;
	}

}
