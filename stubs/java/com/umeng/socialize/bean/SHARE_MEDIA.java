/* Stand-in for UMeng share (com.umeng.socialize): the platforms one can sign in with. */
package com.umeng.socialize.bean;

/**
 * Only WEIXIN here; UMeng's enum also lists QQ, SINA and others.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
