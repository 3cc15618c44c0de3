/*
 * Static helpers for the soft keyboard, fade transitions between activities, dp-to-pixel
 * conversion and SweetAlert dialogs. createDialog builds a dialog, optionally shows it, and
 * returns it. Later changeDialogType calls can switch that dialog to another type. The shorter
 * overloads pass an empty title and color 0 to the full version.
 */
package com.telvario.india.gpstracker.utils;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telvario.india.gpstracker.R;

public class ViewUtil {
    public static void hideKeyboardIfShown(View rootView, Context context) {
        if (rootView != null) {

            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            // The gap between the view height and the bottom of the visible frame is the covered
            // area: a height of 1920 with a visible bottom of 1100 gives 820, so the keyboard is
            // hidden.
            int height = rootView.getHeight();
            if (height - r.bottom > 150) { // if more than 150 pixels, its probably a keyboard...

                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }
    }

    /**
     * The annotation only silences the API level check; makeCustomAnimation needs API 16, so
     * callers on older versions must not reach this method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Bundle getActivityCustomAnimation(Context context) {
        return ActivityOptions.makeCustomAnimation(context, R.anim.fade_in,
                R.anim.fade_out).toBundle();
    }

    public static void showKeyboard(View target, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not coming directly from the user.
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 创建dialog
     */
    public static SweetAlertDialog createDialog(Context context, int type, String content, boolean show) {
        // With show false the caller must show the dialog itself; the content is set as the title,
        // not as the body text.
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        dialog.setTitleText(content);
        if (show) dialog.show();
        return dialog;
    }

    public static void changeDialogType(SweetAlertDialog dialog, int type) {
        changeDialogType(dialog, type, "", 0);
    }

    public static void changeDialogType(SweetAlertDialog dialog, int type, String content) {
        changeDialogType(dialog, type, content, 0);
    }

    public static int dp2Px(float value, Context context) {
        // The float result is cut down to an int: 10 dp at density 2.625 gives 26.25, and 26 is
        // returned.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }


    /**
     * @param dialog  SweetDialog
     * @param type    SweetAlertDialog alert type
     * @param color   confirm button color, 0 keeps the current one
     */
    public static void changeDialogType(SweetAlertDialog dialog, int type, String content, int color) {
        // A null or dismissed dialog is left unchanged.
        if (dialog != null && dialog.isShowing()) {
            dialog.changeAlertType(type);
            dialog.setTitleText(content);
            if (color != 0) {
                // The confirm button is looked up by id in the dialog's layout and is skipped if
                // it is not found.
                View button = dialog.findViewById(R.id.confirm_button);
                if (button != null) button.setBackgroundColor(color);
            }
        }
    }
}
