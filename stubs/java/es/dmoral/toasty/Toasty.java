/*
 * Stand-in for the Toasty library (com.github.GrenderG:Toasty, es.dmoral.toasty.Toasty), which no
 * registry here serves. Only what the app calls: the toast shows the message as its text, and its
 * view tells error (red) from success (green), as Toasty's coloured toasts do.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static final int ERROR_COLOR = 0xFFD50000;
    private static final int SUCCESS_COLOR = 0xFF388E3C;

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, ERROR_COLOR);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, SUCCESS_COLOR);
    }

    private static Toast custom(Context context, CharSequence message, int duration, int backgroundColor) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(backgroundColor);
        view.setPadding(32, 16, 32, 16);
        toast.setView(view);
        return toast;
    }
}
