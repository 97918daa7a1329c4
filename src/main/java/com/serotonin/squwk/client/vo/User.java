/*
 * Result of UserReadRequest: it holds only the username, and toString gives the form the example
 * prints.
 */
package com.serotonin.squwk.client.vo;

/**
 * The user whose access key signed the request.
 */
public class User {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "User [username=" + username + "]";
    }
}
