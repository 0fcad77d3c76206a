package ixmeza.authkit.imp.plain;

import ixmeza.authkit.Authorization;
import ixmeza.authkit.Privilege;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

/**
 * GrantAllAuthorization.java -- A dummy authorization that grants privileges
 * without actually calling an authorization agent. This Authorization is
 * intended to be used only for development and testing on platforms that do not
 * support a real security framework. It is <b>not</b> intended for live use, as
 * it never rejects any Privilege.
 */

public class GrantAllAuthorization extends Authorization
{
	// INSTANCE MEMBERS
	private boolean isAttached;

	/**
	 * Construct and initialize me. This initializes any member data necessary
	 * to begin attaching sessions.
	 */

	public GrantAllAuthorization()
	{
		isAttached = false; // initialize my attached boolean
	}

	public int getCapabilities()
	{
		return 126;
	}

	public void authorize(Privilege toGrant, boolean interactionAllowed)
	{
		isAttached = true;
		addGranted(toGrant);
	}

	public void preauthorize(Privilege toGrant)
	{
		isAttached = true;
		addGranted(toGrant);
	}

	public boolean isAvailable(Privilege toCheck)
	{
		isAttached = true;
		return true;
	}

	public void detach(boolean revokeShared)
	{
		isAttached = false; // mark the session as out of the picture
		// even though I don't care about 'revokeShared', my base clears the
		// registry of granted Privileges.
		clearGranted();
	}

	public Enumeration getPastGrantedPrivileges()
	{
		return keysGranted();
	}

	public Date getPastGrantedDate(Privilege privilege, int when)
	{
		if ((when < 0) || (when > 1))
			throw new IllegalArgumentException("Illegal when-code: " + when);
		return whenGranted(privilege, when);
	}

	public Privilege makeExecPrivilege(String cmdName)
	{
		return new Privilege("exec.root.granted", cmdName, 0);
	}

	public Process execPrivileged(String[] progArray)
	{
		Process child;

		isAttached = true;
		try
		{
			child = Runtime.getRuntime().exec(progArray);
			addGranted(makeExecPrivilege(progArray[0]));
		} catch (IOException why)
		{
			throw new IllegalArgumentException("Execution failed: "
					+ progArray[0]);
		}
		return child;
	}

	/*
	 * @see ixmeza.authkit.Authorization#getSecretLength()
	 */
	public int getSecretLength()
	{
		return 21;
	}

	/*
	 * @see ixmeza.authkit.Authorization#getSecretIdentifier()
	 */
	public byte[] getSecretIdentifier()
	{
		if (isAttached) // if we have a session going
		{
			// return a dummy Auth Identifier, but of the correct length
			byte[] secret = new byte[getSecretLength()];

			for (int ix = 0; ix < secret.length; ix++)
				secret[ix] = (byte) (~ix);

			return secret;
		} else
			return new byte[0];
	}

	/*
	 * @see ixmeza.authkit.Authorization#attach(byte[])
	 */
	public void attach(byte[] secretIdentifier)
	{
		if ((secretIdentifier == null)
				|| (secretIdentifier.length < getSecretLength()))
			throw new IllegalArgumentException();

		if (isAttached)
			throw new IllegalStateException("Session active");

		// we just go on pretending, then
		return;
	}

	/*
	 * @see ixmeza.authkit.Authorization#attachPrivileged()
	 */
	public void attachPrivileged()
	{
		if (isAttached)
			throw new IllegalStateException("Session active");

		return;
	}

}
