/*
 * Stand-in backend (see BackendServer): the endpoints of area CART.
 */
package backend;

class CartEndpoints {

    static void register(BackendServer s) {
    }
}
