/*
 * Stand-in backend (see BackendServer): the endpoints of area LOGIN.
 */
package backend;

class LoginEndpoints {

    static void register(BackendServer s) {
    }
}
