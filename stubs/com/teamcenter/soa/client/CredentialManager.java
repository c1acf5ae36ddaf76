// Stand-in for the host's service client credential source: written from this project's implementation (clientx.AppXCredentialManager).
package com.teamcenter.soa.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.soa.exceptions.CanceledOperationException;

/**
 * Unlike the client library's CredentialManager, this has no setUserPassword or setGroupRole.
 */
public interface CredentialManager {
	int getCredentialType();

	/** Credentials to retry with after a refused login: name, password, group, role, discriminator. */
	String[] getCredentials(InvalidCredentialsException e) throws CanceledOperationException;

	/** Credentials to log in with when no valid user is logged in. */
	String[] getCredentials(InvalidUserException e) throws CanceledOperationException;
}
