package app.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.gardarel.diaodiaole.R;

import retrofit2.Call;

/**
 * Tells the user that a request failed (a cancelled call, e.g. of a closed page, stays silent).
 */
public class ErrorHandler {
    public static void handleError(Context context, Call<String> call) {
        handleError(context, call, null);
    }

    public static void handleError(Context context, Call<String> call, Throwable throwable) {
        if (context == null || (call != null && call.isCanceled())) {
            return;
        }
        Toast.makeText(context, R.string.base_net_error, Toast.LENGTH_SHORT).show();
    }
}
