package com.norrivio.physolymp.model;

/**
 * The signed-in user as AppStorage keeps it: all six values are set together at sign-in.
 * type is "email", "facebook" or "google"; token is sent as "Bearer " + token.
 */
public class Credentials {

    private String id;
    private String email;
    private String name;
    private String avatar;
    private String token;
    private String type;

    public Credentials(String id, String email, String name, String avatar, String token, String type) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.avatar = avatar;
        this.token = token;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }
}
