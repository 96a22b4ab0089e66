/*
 * Adds nothing to ImagesAdapter; every argument goes straight to its constructor.
 */
package com.cybedor.kwaderelbena.Provider.Adapters;

import android.content.Context;
import android.net.Uri;

import com.cybedor.kwaderelbena.User.Adapters.ImagesAdapter;

import java.util.List;

public class CertificationImagesAdapter extends ImagesAdapter {
    public CertificationImagesAdapter(Context context, List<Uri> images, boolean selected) {
        super(context, images, selected);
    }
}
