package ixmeza.authkit;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Authorization.java -- The base of every authorization: it declares what a
 * session grants, checks and runs with privileges, and keeps the registry of
 * the Privileges granted, each with the date it was first and latest granted.
 */

public abstract class Authorization
{
	// Privilege -> { first granted, latest granted }
	private final Hashtable granted = new Hashtable();

	public abstract int getCapabilities();

	public abstract void authorize(Privilege toGrant, boolean interactionAllowed);

	public abstract void preauthorize(Privilege toGrant);

	public abstract boolean isAvailable(Privilege toCheck);

	public abstract void detach(boolean revokeShared);

	public abstract Enumeration getPastGrantedPrivileges();

	public abstract Date getPastGrantedDate(Privilege privilege, int when);

	public abstract Privilege makeExecPrivilege(String cmdName);

	public abstract Process execPrivileged(String[] progArray);

	public abstract int getSecretLength();

	public abstract byte[] getSecretIdentifier();

	public abstract void attach(byte[] secretIdentifier);

	public abstract void attachPrivileged();

	protected synchronized void addGranted(Privilege privilege)
	{
		Date now = new Date();
		Date[] dates = (Date[]) granted.get(privilege);
		if (dates == null)
			granted.put(privilege, new Date[] { now, now });
		else
			dates[1] = now;
	}

	/**
	 * Returns the date the Privilege was first (when 0) or latest (when 1)
	 * granted, or null if it never was.
	 */
	protected synchronized Date whenGranted(Privilege privilege, int when)
	{
		Date[] dates = (Date[]) granted.get(privilege);
		return (dates == null) ? null : dates[when];
	}

	protected Enumeration keysGranted()
	{
		return granted.keys();
	}

	protected void clearGranted()
	{
		granted.clear();
	}

}
