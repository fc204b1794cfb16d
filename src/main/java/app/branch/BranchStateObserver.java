/*
 * Handles the branch-list JSON response. It dismisses the loading dialog, replaces the fragment's
 * locations with the parsed entries and rebuilds the state list as a prompt entry plus two fixed
 * states. It then refreshes the state adapter.
 */
package app.branch;

import android.widget.ArrayAdapter;

import com.lorlanix.R;
import com.lorlanix.ui.home.fragment.branches.BranchFragment;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import loader.LoadingDialog;

public final class BranchStateObserver<T> implements Observer {
  public final BranchFragment fragment;
  public final LoadingDialog dialog;

  public BranchStateObserver(BranchFragment fragment, LoadingDialog dialog) {

    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onChanged(Object t) {
    String json = (String)t;
    dialog.dismiss();
    // Both lists are cleared first, so a repeated emission replaces the data rather than appending
    // to it. An empty JSON array still yields the three state entries.
    fragment.locations.clear();
    fragment.states.clear();
    Gson gson = new Gson();
    // The TypeToken subclass keeps the generic element type, so Gson builds LocationModel objects.
    Type type = (new LocationListTypeToken()).getType();
    fragment.locations.addAll((Collection)gson.fromJson(json, type));
    fragment.states.add(fragment.requireContext().getString(R.string.select_state));
    fragment.states.add("MAHARASHTRA");
    fragment.states.add("GUJARAT");
    ArrayAdapter<String> arrayAdapter = fragment.arrayAdapterState;
    // arrayAdapterState must be assigned before this observer fires, or the Kotlin
    // uninitialized-property exception is thrown.
    if (arrayAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("arrayAdapterState");
      throw null;
    } else {
      arrayAdapter.notifyDataSetChanged();
    }
  }
}
