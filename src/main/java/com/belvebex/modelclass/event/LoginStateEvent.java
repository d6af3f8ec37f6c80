package com.belvebex.modelclass.event;

/**
 * EventBus event: 1 = logged in or profile refreshed, -1 = logged out.
 */
public class LoginStateEvent {
    private final int state;

    public LoginStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
