/*
 * Stand-in backend (see BackendServer): the endpoints of area MAIN.
 */
package backend;

class MainEndpoints {

    static void register(BackendServer s) {
    }
}
