/* Stand-in for AlertView (com.bigkoo.alertview): a title/message dialog whose buttons report their position to a listener. */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Each show() builds an android.app.AlertDialog. The app passes one destructive button: it is
 * the positive button, position 0. The cancel button, and backing out of the dialog, report
 * CANCELPOSITION. The other buttons and the style are not used.
 */
public class AlertView {

    public enum Style {
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final String title;
    private final String msg;
    private final String cancel;
    private final String[] destructive;
    private final Context context;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        this.destructive = destructive;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(destructive[0], clickAt(0));
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, clickAt(CANCELPOSITION));
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
            }
        });
        builder.show();
    }

    private DialogInterface.OnClickListener clickAt(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onItemClickListener.onItemClick(AlertView.this, position);
            }
        };
    }
}
