/*
 * Part of the backend stand-in (see Backend): the customer's profile and the notices the server
 * holds for an account.
 */
package backend;

public class Personal {
	Personal(Backend b) {
	}

	/** Adds a notice for an account: type XT (system), XJ (inquiry) or DD (order). */
	public void notice(String loginId, String type, String title, String message, String referId) {
	}
}
