/* Stand-in for AlertView (com.bigkoo.alertview): told which button of an AlertView was pressed. */
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /** o is the AlertView; position is AlertView.CANCELPOSITION or the button's index. */
    void onItemClick(Object o, int position);
}
