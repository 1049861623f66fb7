/*
 * Holds string keys, and START_INFO names the preferences file that StartManager uses.
 */
package com.bramevia.malls.buy.view;

public class Start {
    public static final String START_INFO = "start_info";
    public static final String START_FIRST = "start_first";
    public static final String START_IMAGE_LIST = "image_list";
}
