/*
 * Stand-in backend (see BackendServer): the endpoints of area COMMENT.
 */
package backend;

class CommentEndpoints {

    static void register(BackendServer s) {
    }
}
