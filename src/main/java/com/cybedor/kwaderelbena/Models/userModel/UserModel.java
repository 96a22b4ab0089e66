/*
 * The saved user, whose token feeds the Authorization header.
 */
package com.cybedor.kwaderelbena.Models.userModel;

public class UserModel {
    private String name;
    private String token = "";

    public String getToken() {
        return token;
    }
}
