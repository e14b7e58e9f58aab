/*
 * Part of the backend stand-in (see Backend): car sources and the customer's own goods.
 */
package backend;

public class Goods {
	Goods(Backend b) {
	}
}
