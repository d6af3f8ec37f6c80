/*
 * Stand-in backend (see BackendServer): the endpoints of area MINE.
 */
package backend;

class MineEndpoints {

    static void register(BackendServer s) {
    }
}
