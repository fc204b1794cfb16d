/*
 * Shows the RTGS bank details page and sends taps on its share, copy and WhatsApp buttons to
 * PayNowViewModel.shareDetails with modes 1, 2 and 3. onAttach stores the context and onCreateView
 * gets the view model, so both are set before any click can arrive.
 */
package app.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.effects.press.ButtonGroup;

import com.lorlanix.R;

public final class RTGSFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and passed to shareDetails; onDetach does not clear it.
     */
    public Context contexts;
    public PayNowViewModel payNowViewModel;

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.contexts = context;
    }

    @Override
    public final void onClick(View view) {
        // The id is boxed so that a null view maps to null and matches no branch; taps on any
        // other id are also ignored.
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }
        if (viewId != null && viewId.intValue() == R.id.ll_rtgs_share) {
            this.payNowViewModel.shareDetails(this.contexts, 1);
        } else if (viewId != null && viewId.intValue() == R.id.ll_rtgs_copy) {
            this.payNowViewModel.shareDetails(this.contexts, 2);
        } else if (viewId != null && viewId.intValue() == R.id.ll_rtgs_whatsapp) {
            this.payNowViewModel.shareDetails(this.contexts, 3);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A provider scoped to this fragment returns the same PayNowViewModel each time the view
        // is recreated while the fragment lives.
        this.payNowViewModel = new ViewModelProvider(this).get(PayNowViewModel.class);
        View inflate = layoutInflater.inflate(R.layout.fragment_r_t_g_s, viewGroup, false);
        // The three buttons are looked up here for the group and again below for the listeners;
        // both lookups find the same views.
        View[] views = new View[]{(LinearLayout) inflate.findViewById(R.id.ll_rtgs_share), (LinearLayout) inflate.findViewById(R.id.ll_rtgs_copy), (LinearLayout) inflate.findViewById(R.id.ll_rtgs_whatsapp)};
        // The group is created only for its side effects on the three buttons.
        // Runs before the click listeners are set, so the listeners here apply last.
        new ButtonGroup(views);
        inflate.findViewById(R.id.ll_rtgs_share).setOnClickListener(this);
        inflate.findViewById(R.id.ll_rtgs_copy).setOnClickListener(this);
        inflate.findViewById(R.id.ll_rtgs_whatsapp).setOnClickListener(this);
        return inflate;
    }
}
