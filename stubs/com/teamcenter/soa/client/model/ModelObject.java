// Stand-in for the host's service client business object: this project only names the type (as a result it returns null).
package com.teamcenter.soa.client.model;

/**
 * Unlike the client library's ModelObject, this declares no methods, not even getUid.
 */
public interface ModelObject {
}
