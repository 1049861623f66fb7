/* Stand-in for AlertView (com.bigkoo.alertview): a title/message dialog whose buttons report their position to a listener. */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each show() builds an android.app.AlertDialog. The destructive buttons, then the others, are
 * positions 0..n-1; the cancel button, and backing out of the dialog, report CANCELPOSITION. Up
 * to two such buttons sit under the message (positive = 0, neutral = 1); more become a list,
 * which a dialog can't show beside a message, so the message is then left out. Both styles look
 * the same here.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> buttons = new ArrayList<String>();
    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (buttons.size() <= 2) {
            if (!TextUtils.isEmpty(msg)) {
                builder.setMessage(msg);
            }
            if (buttons.size() > 0) {
                builder.setPositiveButton(buttons.get(0), clickAt(0));
            }
            if (buttons.size() > 1) {
                builder.setNeutralButton(buttons.get(1), clickAt(1));
            }
        } else {
            builder.setItems(buttons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    itemClick(which);
                }
            });
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, clickAt(CANCELPOSITION));
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                itemClick(CANCELPOSITION);
            }
        });
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private DialogInterface.OnClickListener clickAt(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                itemClick(position);
            }
        };
    }

    private void itemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }
}
