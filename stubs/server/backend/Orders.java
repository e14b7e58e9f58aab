/*
 * Part of the backend stand-in (see Backend): inquiries, orders, payment, balance and comments.
 */
package backend;

public class Orders {
	Orders(Backend b) {
	}

	/** How many inquiries this account has made. */
	public int inquiryCount(String loginId) {
		return 0;
	}

	/** How many orders this account has placed. */
	public int orderCount(String loginId) {
		return 0;
	}
}
