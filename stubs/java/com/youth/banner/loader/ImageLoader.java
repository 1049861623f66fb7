/* Stand-in for banner (com.youth.banner): makes a banner page's image view and fills it. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * Abstract here; banner's ImageLoader returns a plain new ImageView by default.
     */
    public abstract ImageView createImageView(Context context);
}
