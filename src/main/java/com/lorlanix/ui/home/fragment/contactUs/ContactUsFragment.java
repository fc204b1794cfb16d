/*
 * Shows a contact screen whose four rows open a contact sheet, start an email or start a call.
 * onAttach keeps the host Context. onCreateView gets ContactHelper from a ViewModelProvider scoped
 * to this fragment, inflates the layout, and registers the fragment as the click listener on the
 * four rows. onClick then branches on the clicked view's id and either hands the host Context and
 * an address or number to ContactHelper, or builds a ContactBottomSheet. The three fields are
 * written only in these two lifecycle methods, and each action branch throws when a field it needs
 * is unset.
 */
package com.lorlanix.ui.home.fragment.contactUs;

import CustomViews.TextViewRegular;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.contact.ContactHelper;
import app.ui.contact.ContactBottomSheet;

import com.lorlanix.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * A simple [Fragment] subclass.
 */
public final class ContactUsFragment extends Fragment  implements View.OnClickListener{
    /**
     * Created in onCreateView through a ViewModelProvider tied to this fragment. Every action
     * branch of onClick reads it.
     */
    public ContactHelper contactUsViewModel;
    /**
     * Set in onAttach. It is passed to every action and cast to FragmentActivity when the sheet is
     * shown, so the host must be a FragmentActivity.
     */
    public Context hostContext;
    /**
     * Inflated layout root. The first email row reads its address from a text view inside it.
     */
    public View rootView;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        this.hostContext = context;
    }

    /**
     * On Click Function
     */
    @Override
    public void onClick(View view) {
        // A null view gives a null id, which fails every branch below and ends at the bare return,
        // so nothing happens. Any id outside the four rows ends the same way.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // The branches are nested negative tests. The innermost block handles the second email
        // row, and the code after each closing block handles the id tested at that level, so the
        // first mobile row is handled last, at the bottom.
        if (viewId == null || viewId.intValue() != R.id.ll_contact_mobile_1) {
            if (viewId == null || viewId.intValue() != R.id.ll_contact_email_1) {
                if (viewId == null || viewId.intValue() != R.id.ll_contact_mobile_2) {
                    if (viewId != null && viewId.intValue() == R.id.ll_contact_email_2) {
                        ContactHelper contactUsViewModel = this.contactUsViewModel;
                        if (contactUsViewModel != null) {
                            Context context = this.hostContext;
                            if (context != null) {
                                // The second email address comes from a string resource, whereas
                                // the first is read from the screen.
                                String email = getResources().getString(R.string.contact_email_2);
                                Intrinsics.checkExpressionValueIsNotNull(email, "resources.getString(R.string.contact_email_2)");
                                contactUsViewModel.sendEmail(context, email);

                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("contexts");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
                        throw null;
                    }
                    // Reached for a null view or for an id that matches none of the four rows.
                    return;
                }
                ContactHelper contactUsViewModel = this.contactUsViewModel;
                if (contactUsViewModel != null) {
                    Context context = this.hostContext;
                    if (context != null) {
                        // The second mobile row passes the number held in the contact_call_2
                        // string resource to callNumber.
                        String number = getResources().getString(R.string.contact_call_2);
                        Intrinsics.checkExpressionValueIsNotNull(number, "resources.getString(R.string.contact_call_2)");
                        contactUsViewModel.callNumber(context, number);

                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("contexts");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
                throw null;
            }
            ContactHelper contactUsViewModel = this.contactUsViewModel;
            if (contactUsViewModel != null) {
                Context context = this.hostContext;
                if (context != null) {
                    View rootView = this.rootView;
                    if (rootView != null) {
                        // The first email address is taken from the text currently shown in
                        // tv_contact_email_1, so changing that view's text changes the address
                        // used.
                        TextViewRegular textViewRegular = rootView.findViewById(R.id.tv_contact_email_1);
                        Intrinsics.checkExpressionValueIsNotNull(textViewRegular, "rootView.tv_contact_email_1");
                        contactUsViewModel.sendEmail(context, textViewRegular.getText().toString());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contexts");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
            throw null;
        }
        // The first mobile row does not call a number. It builds a ContactBottomSheet instead.
        ContactHelper contactUsViewModel = this.contactUsViewModel;
        if (contactUsViewModel != null) {
            Context context =this.hostContext;
            if (context != null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                ContactBottomSheet sheet = new ContactBottomSheet();
                Intrinsics.checkParameterIsNotNull(context, "<set-?>");
                // The sheet receives the host Context through its public contexts field before any
                // show or dismiss.
                sheet.contexts = context;
                // Dismiss the sheet if it is already showing, otherwise show it
                View sheetView;
                // The sheet counts as shown only if it is added, not hidden, and its view is
                // attached to a window and visible.
                boolean shown = sheet.isAdded() && !sheet.isHidden() && (sheetView = sheet.getView()) != null
                        && sheetView.getWindowToken() != null && sheet.getView().getVisibility() == View.VISIBLE;
                if (shown) {
                    sheet.dismiss();
                    return;
                }
                // The sheet gets an empty argument Bundle and is shown through the host activity's
                // support FragmentManager under its own tag. The cast throws ClassCastException if
                // the host is not a FragmentActivity.
                sheet.setArguments(new Bundle());
                FragmentActivity homeActivity = (FragmentActivity) context;
                sheet.show(homeActivity.getSupportFragmentManager(), sheet.getTag());
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("contexts");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
        throw null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The ViewModel is fetched before the layout is inflated, so it already exists when any
        // listener set below can fire.
        this.contactUsViewModel = new ViewModelProvider(this).get(ContactHelper.class);
        View inflatedView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflatedView, "inflater.inflate(R.layou…act_us, container, false)");
        this.rootView = inflatedView;
        if (inflatedView != null) {
            // Every row's listener is this fragment, so all four taps route into onClick, which
            // tells them apart by view id.
            inflatedView.findViewById(R.id.ll_contact_mobile_1).setOnClickListener(this);
            View view = this.rootView;
            if (view != null) {
                view.findViewById(R.id.ll_contact_email_1).setOnClickListener(this);
                View view2 = this.rootView;
                if (view2 != null) {
                    view2.findViewById(R.id.ll_contact_mobile_2).setOnClickListener(this);
                    View view3 = this.rootView;
                    if (view3 != null) {
                        view3.findViewById(R.id.ll_contact_email_2).setOnClickListener(this);
                        View view4 = this.rootView;
                        if (view4 != null) {
                            return view4;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }




    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }



}
