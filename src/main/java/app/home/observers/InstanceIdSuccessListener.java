/*
 * Hands the token from a successful instance-id lookup to whoever observes tokenLiveData.
 */
package app.home.observers;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Posts the push token into the live data that TokenUploadObserver watches.
 */
public final class InstanceIdSuccessListener<T> implements OnSuccessListener<InstanceIdResult> {
    public final MutableLiveData<String> tokenLiveData;

    public InstanceIdSuccessListener(MutableLiveData<String> tokenLiveData) {
        this.tokenLiveData = tokenLiveData;
    }

    @Override
    public void onSuccess(InstanceIdResult result) {
        // postValue rather than setValue lets this success callback run off the main thread;
        // observers still receive the token on the main thread.
        tokenLiveData.postValue(result.getToken());
    }
}
