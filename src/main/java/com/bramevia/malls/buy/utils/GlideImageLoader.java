/*
 * Image loader for the banner: createImageView supplies a Fresco SimpleDraweeView, and
 * displayImage hands that view the path as a URI.
 */
package com.bramevia.malls.buy.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // path must be a String; any other type fails the cast with ClassCastException.
        imageView.setImageURI(Uri.parse((String) path));

    }

    //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
    @Override
    public ImageView createImageView(Context context) {

        // 用Fresco显示图片必须用下面这个view
        return new SimpleDraweeView(context);
    }

}
