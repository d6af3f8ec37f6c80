/*
 * Stand-in backend (see BackendServer): the endpoints of area CORE.
 */
package backend;

class CoreEndpoints {

    static void register(BackendServer s) {
    }
}
