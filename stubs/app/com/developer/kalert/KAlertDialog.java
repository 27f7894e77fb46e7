package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the KAlertDialog library, which no registry here serves: a plain dialog with a
 * title coloured by its type, a message and a confirm button that calls the confirm listener.
 */
public class KAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    private final int type;
    private String titleText = "", contentText = "", confirmText = "OK";
    private KAlertClickListener confirmListener;

    public KAlertDialog(Context context, int alertType) {
        super(context);
        type = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView title = new TextView(getContext());
        title.setText(titleText);
        title.setTextSize(22);
        title.setTextColor(type == SUCCESS_TYPE ? Color.rgb(46, 125, 50) : Color.rgb(230, 81, 0));
        TextView content = new TextView(getContext());
        content.setText(contentText);
        Button confirm = new Button(getContext());
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(title);
        layout.addView(content);
        layout.addView(confirm);
        setContentView(layout);
    }

    public KAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public KAlertDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
