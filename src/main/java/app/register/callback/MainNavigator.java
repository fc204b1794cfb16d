/*
 * Observer that leaves the registration screen for MainActivity once a true value arrives. A false
 * value does nothing.
 */
package app.register.callback;

import android.content.Intent;

import com.lorlanix.ui.home.MainActivity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class MainNavigator<T> implements Observer {
    public final RegisterCallback registerCallback;

    public MainNavigator(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public final void onChanged(Object o) {
        // A null value fails the not-null check below and throws, so only true or false may be set
        // on the observed LiveData.
        Boolean isStore = (Boolean) o;
        Intrinsics.checkExpressionValueIsNotNull(isStore, "isStore");
        if (isStore.booleanValue()) {
            Intent intent = new Intent(this.registerCallback.owner, MainActivity.class);
            // New task that clears the back stack
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.registerCallback.owner.startActivity(intent);
            // finish also closes the registration activity itself.
            this.registerCallback.owner.finish();
        }
    }
}
