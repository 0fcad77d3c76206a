package ixmeza.authkit;

import java.util.Objects;

/**
 * Privilege.java -- A named right, with an argument and flags, that an
 * Authorization grants. It is the key of the registry of granted Privileges,
 * so two Privileges with the same name, argument and flags are equal.
 */

public class Privilege
{
	private final String name;

	private final String argument;

	private final int flags;

	public Privilege(String name, String argument, int flags)
	{
		this.name = name;
		this.argument = argument;
		this.flags = flags;
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof Privilege))
			return false;
		Privilege that = (Privilege) other;
		return Objects.equals(name, that.name)
				&& Objects.equals(argument, that.argument) && flags == that.flags;
	}

	public int hashCode()
	{
		return Objects.hash(name, argument, flags);
	}

}
