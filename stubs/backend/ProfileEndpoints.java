/*
 * Stand-in backend (see BackendServer): the endpoints of area PROFILE.
 */
package backend;

class ProfileEndpoints {

    static void register(BackendServer s) {
    }
}
