package com.cybedor.kwaderelbena.Models.userModel;

public class UserModel {
    private String name;
    private String email;
    private String mobile;
    private String type;
    private String token = "";

    public String getToken() {
        return token;
    }
}
