/*
 * Stand-in backend (see BackendServer): the endpoints of area MODEL.
 */
package backend;

class ModelEndpoints {

    static void register(BackendServer s) {
    }
}
