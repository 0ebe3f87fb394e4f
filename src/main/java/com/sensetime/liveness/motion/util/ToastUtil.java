/*
 * Shows a centred, long-duration toast whose text sits in a custom layout rather than the
 * platform's default toast view.
 */
package com.sensetime.liveness.motion.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvibex.R;

public class ToastUtil {

    @SuppressLint("InflateParams")
    public static void show(Context context, String message) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The view is inflated without a parent, hence the InflateParams suppression. The layout
        // must contain txt_toast_message, or findViewById returns null and setText throws.
        View view = LayoutInflater.from(context).inflate(R.layout.common_interaction_toast_view, null);
        TextView txtToastMessage = view.findViewById(R.id.txt_toast_message);
        txtToastMessage.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
