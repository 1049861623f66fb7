/* Stand-in for AlertView (com.bigkoo.alertview): the listener type for an AlertView going away. */
package com.bigkoo.alertview;

public interface OnDismissListener {

    void onDismiss(Object o);
}
