// Stand-in for the phone makers' push token services (not served here): issues one device token per platform and keeps it until unregistered.
package pushstub;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushTokenService {
    private static final String TAG = "PushTokenService";
    private static final String FILE = "push_token_service";

    public interface Callback {
        void onToken(String token);
    }

    /** Hands back this device's token for the platform, issuing a new one on first use. */
    public static void register(Context context, String platform, Callback callback) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String token = sp.getString(platform, null);
        if (token == null) {
            token = platform + "-" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform, token).apply();
            Log.i(TAG, "issued " + token);
        }
        callback.onToken(token);
    }

    /** Drops the platform's token; the next register issues a new one. */
    public static void unregister(Context context, String platform) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(platform).apply();
        Log.i(TAG, "unregistered " + platform);
    }
}
