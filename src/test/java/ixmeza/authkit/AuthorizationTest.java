/*
 * Exercises GrantAllAuthorization through Authorization: the registry of granted Privileges with
 * their dates, which detach clears, and a secret identifier that stays empty until a session
 * starts.
 */
package ixmeza.authkit;

import static org.junit.Assert.*;

import ixmeza.authkit.imp.plain.GrantAllAuthorization;

import java.util.Collections;

import org.junit.Test;

public class AuthorizationTest
{
	private final Authorization auth = new GrantAllAuthorization();

	private final Privilege ls = auth.makeExecPrivilege("/bin/ls");

	@Test
	public void grantsAreListedOnceWithTheirDatesUntilDetach()
	{
		auth.authorize(ls, false);
		// An equal Privilege made again for the same command leaves a single entry in the list.
		auth.preauthorize(auth.makeExecPrivilege("/bin/ls"));
		assertEquals(Collections.singletonList(ls),
				Collections.list(auth.getPastGrantedPrivileges()));
		// Index 0 (first) is never after index 1 (latest); index 2 is refused.
		assertFalse(auth.getPastGrantedDate(ls, 0).after(auth.getPastGrantedDate(ls, 1)));
		assertThrows(IllegalArgumentException.class, () -> auth.getPastGrantedDate(ls, 2));
		auth.detach(false);
		assertFalse(auth.getPastGrantedPrivileges().hasMoreElements());
		assertNull(auth.getPastGrantedDate(ls, 1));
	}

	@Test
	public void secretAndAttachFollowTheSession()
	{
		assertEquals(0, auth.getSecretIdentifier().length);
		assertThrows(IllegalArgumentException.class, () -> auth.attach(new byte[20]));
		// Checking a Privilege starts the session: the secret becomes 21 bytes and attach is then
		// refused.
		auth.isAvailable(ls);
		assertEquals(21, auth.getSecretIdentifier().length);
		assertThrows(IllegalStateException.class, () -> auth.attach(new byte[21]));
		assertThrows(IllegalStateException.class, () -> auth.attachPrivileged());
		auth.detach(true);
		assertEquals(0, auth.getSecretIdentifier().length);
	}
}
