package com.up366.live.options;

/**
 * A member's role in a live room, by the id the room uses: 1 presenter, 3 assistant.
 */
public enum Role {
    ROLE_PRESENTER(1),
    ROLE_ASSISTANT(3);

    private final int id;

    Role(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
