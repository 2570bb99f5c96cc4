/*
 * Builds dialogs that show a caller's layout on a transparent window. Both builders first show an
 * empty AlertDialog and then replace its window content. showConfirmDlg nests the layout inside a
 * frame that has cancel and confirm buttons. BackPressListener decides whether the back key may
 * close the dialog.
 */
package com.mivaza.cmhongbao.UI.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.mivaza.cmhongbao.R;

public class DialogUtils {

    /**
     * Defaults to closing on an outside touch and on the back key.
     */
    public static Dialog showDlg(Context context, int layoutId) {
        return showDlg(context, layoutId, true, true);
    }

    public static Dialog showDlg(final Context context, int layoutId, boolean autoClosePress, boolean cancelable) {
        //通过上下文和自己建立布局的Id进行布局，创建对话框对象
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // show() creates and displays the dialog, so the window exists for the calls below.
        final Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(autoClosePress);
        dialog.setOnKeyListener(new BackPressListener(cancelable));
        Window w = dialog.getWindow();
        // The transparent background lets the layout's own background and shape show in place of
        // the default dialog frame.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setContentView(layoutId);
        return dialog;
    }


    public static Dialog showConfirmDlg(final Context context, int layoutId, boolean autoClosePress, boolean cancelable, View.OnClickListener onSureClickListener) {
        //通过上下文和自己建立布局的Id进行布局，创建对话框对象
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(autoClosePress);
        dialog.setOnKeyListener(new BackPressListener(cancelable));
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This frame layout holds the cancel and confirm buttons; the caller's layout goes into
        // fl_dlg_content.
        w.setContentView(R.layout.dialog_cancle_sure);
        FrameLayout contentFL = (FrameLayout) w.findViewById(R.id.fl_dlg_content);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against contentFL without attaching gives the view layout params from the
        // frame; addView then attaches it once.
        View contentView = inflater.inflate(layoutId, contentFL, false);
        contentFL.addView(contentView);
        // Cancel only dismisses. The confirm listener belongs to the caller and is not wrapped
        // with a dismiss, so the caller closes the dialog itself.
        dialog.findViewById(R.id.tv_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_sure_btn).setOnClickListener(onSureClickListener);
        return dialog;
    }

    static class BackPressListener implements DialogInterface.OnKeyListener {
        private boolean cancelable;

        public BackPressListener(boolean cancelable) {
            this.cancelable = cancelable;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so the dialog stays open. With cancelable
                // true this returns false, and the default handling cancels the dialog. Other keys
                // always pass through.
                return !cancelable;
            }
            return false;
        }
    }
}
