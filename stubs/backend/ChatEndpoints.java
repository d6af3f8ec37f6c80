/*
 * Stand-in backend (see BackendServer): the endpoints of area CHAT.
 */
package backend;

class ChatEndpoints {

    static void register(BackendServer s) {
    }
}
