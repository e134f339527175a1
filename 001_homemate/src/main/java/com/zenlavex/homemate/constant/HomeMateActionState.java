package com.zenlavex.homemate.constant;

/**
 * State of a running action (login to the server, adding a hub).
 */
public enum HomeMateActionState {
    IDLE,
    DOING,
    DONE
}
