/*
 * Part of the backend stand-in (see Backend): each account's loading and unloading addresses.
 */
package backend;

public class Addresses {
	Addresses(Backend b) {
	}
}
