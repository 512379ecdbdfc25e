/*
 * Stand-in for the payment service that HPlayerActivity asks whether a user's VIP is paid.
 * Billing is not rebuilt here: every user is unpaid, and only a test's own call to setPaid marks one paid.
 * The answer comes on the main thread, as a service's callback would.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class VipBilling {

    public interface Callback {
        void onResult(boolean paid);
    }

    private static final Set<String> paidUsers = new HashSet<>();

    public static void setPaid(String userId) {
        paidUsers.add(userId);
    }

    public static void queryVip(String userId, final Callback callback) {
        final boolean paid = paidUsers.contains(userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(paid);
            }
        });
    }
}
