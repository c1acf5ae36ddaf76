/*
 * Supplies the SOA client with a five-element login array built from stored fields: name,
 * password, group, role and discriminator. setUserPassword and setGroupRole fill those fields.
 * Both getCredentials variants return them without asking anyone, so a user and password must be
 * set beforehand or null entries go out.
 */
package com.teamcenter.clientx;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.soa.client.CredentialManager;
import com.teamcenter.soa.exceptions.CanceledOperationException;

public class AppXCredentialManager implements CredentialManager {
    private String name = null;
    private String password = null;
    /**
     * Group and role stay empty strings until setGroupRole is called. The discriminator stays
     * "SoaAppX" until setUserPassword replaces it.
     */
    private String group = "";
    private String role = "";
    private String discriminator = "SoaAppX";

    public int getCredentialType()
    {
        return 2;
    }

    public String[] getCredentials(InvalidCredentialsException arg)
            throws CanceledOperationException
    {
        System.out.println(arg.getMessage());

        // After the failure message is printed, the same stored name and password are returned
        // unchanged.
        return promptForCredentials(this.name, this.password);
    }

    public String[] getCredentials(InvalidUserException arg)
            throws CanceledOperationException
    {
        // With no user stored yet, this path still returns the array, with null name and password.
        if (this.name == null) {
            return promptForCredentials(this.name, this.password);
        }
        String[] tokens = { this.name, this.password, this.group, this.role, this.discriminator };
        return tokens;
    }

    public void setGroupRole(String group, String role)
    {
        this.group = group;
        this.role = role;
    }

    public void setUserPassword(String user, String password, String discriminator)
    {
        this.name = user;
        this.password = password;
        this.discriminator = discriminator;
    }

    /**
     * Nothing is prompted and no CanceledOperationException is thrown. The arguments overwrite the
     * stored name and password, then the array is built in the same order as above.
     */
    public String[] promptForCredentials(String user, String password)
            throws CanceledOperationException
    {
        this.name = user;
        this.password = password;
        String[] tokens = { this.name, this.password, this.group, this.role, this.discriminator };

        return tokens;
    }
}
