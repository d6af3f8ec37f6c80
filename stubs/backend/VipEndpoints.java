/*
 * Stand-in backend (see BackendServer): the endpoints of area VIP.
 */
package backend;

class VipEndpoints {

    static void register(BackendServer s) {
    }
}
