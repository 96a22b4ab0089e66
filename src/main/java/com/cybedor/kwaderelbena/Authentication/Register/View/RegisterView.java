/*
 * Callback the certification rows use to ask the screen to pick an image.
 */
package com.cybedor.kwaderelbena.Authentication.Register.View;

public interface RegisterView {
    void chooseImage();
}
