/*
 * Menu button that asks for confirmation before closing the menu, in a styled dialog whose texts
 * all come from i18n. OK and Cancel both dismiss the dialog and call MenuActivity.hideInstance,
 * with false and true respectively. Only OK also calls MenuActivity.onMenuHide.
 */
package com.zenbeno.unitysdk.menu;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.activity.MenuActivity;
import com.zenbeno.unitysdk.common.TextId;
import com.zenbeno.unitysdk.common.i18n;
import com.zenbeno.unitysdk.protocol.MenuItem;

public class GtMenuButtonCloseMenu extends GtMenuButtonBase {

    public GtMenuButtonCloseMenu(Context context, AttributeSet attrs, int defStyleAttr, MenuItem menuItem, int sizeDP) {
        super(context, attrs, defStyleAttr, menuItem, sizeDP);
    }

    @Override
    protected void doClick(View v) {
        final Dialog dialog = new Dialog(v.getContext(), R.style.GTAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gt_alert_dialog);
        // The back key or an outside touch also dismisses the dialog, but then neither button
        // handler runs, so MenuActivity is not called.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Texts resolve with this button's own context. The dialog uses the clicked view's
        // context, which is the same view here because the listener is set on this button.
        Context cnt = getContext();

        TextView titleText = dialog.findViewById(R.id.alertTitle);
        titleText.setText(i18n.get(cnt, TextId.close_menu_title));

        TextView contentText = dialog.findViewById(R.id.alertContent);
        contentText.setText(i18n.get(cnt, TextId.close_menu_notify));

        Button btnOK = dialog.findViewById(R.id.alertBtnOK);
        btnOK.setText(i18n.get(cnt, TextId.ok));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                MenuActivity.hideInstance(false);
                MenuActivity.onMenuHide();
            }
        });

        Button btnCancel = dialog.findViewById(R.id.alertBtnCANCEL);
        btnCancel.setText(i18n.get(cnt, TextId.cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                MenuActivity.hideInstance(true);
            }
        });

        dialog.show();
    }
}
