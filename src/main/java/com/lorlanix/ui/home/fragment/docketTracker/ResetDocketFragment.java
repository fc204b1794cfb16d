/*
 * Shows a form for consignor, consignee, booking date, from and to locations, weight and email,
 * and validates it when the submit button is tapped. onAttach stores the Context used for error
 * messages, and onCreateView sets each field's hint in upper case with the required-field marker.
 * The submit listener looks up views through findCachedViewById, clears old errors, marks each
 * empty field and a badly formed email, and focuses the topmost invalid field. It then sets the
 * result in a new MutableLiveData observed by a ResetDocketObserver. The view cache is emptied in
 * onDestroyView so a later view hierarchy never receives views from an earlier one.
 */
package com.lorlanix.ui.home.fragment.docketTracker;

import CustomViews.EditTextRegular;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.docket.DocketViewModel;
import app.docket.ResetDocketObserver;
import com.effects.press.AnimationUtils;
import app.util.UtilActivity;
import app.util.AppHelpers;

import com.lorlanix.R;
import com.google.android.material.textfield.TextInputLayout;

import utils.LocaleUtils;

import java.util.HashMap;

public final class ResetDocketFragment extends Fragment
{
    /**
     * Assigned in onAttach and passed to AppHelpers.setFieldError for error text; it stays null
     * until the fragment is attached.
     */
    public Context contexts;
    /**
     * Obtained with ViewModelProvider(this), so the instance is scoped to this fragment.
     */
    public DocketViewModel docketViewModel;
    /**
     * Raw map from a boxed view id to its View, created on first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Looks in the cache first and only on a miss searches the current root view, storing the
     * result so later clicks skip findViewById.
     */
    public View findCachedViewById(int viewId)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(viewId);
        if (view == null)
        {
            View rootView = getView();
            if (rootView == null)
            {
                // There is no root view before onCreateView returns or after the view is
                // destroyed, and nothing is cached in that case.
                return null;
            }
            view = rootView.findViewById(viewId);
            // A null result from findViewById is stored too, but get then returns null, so that id
            // is searched again on the next call.
            viewCache.put(viewId, view);
        }
        return view;
    }

    public final Context getContexts()
    {
        return contexts;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Keeps the attached context for use in the submit listener.
        contexts = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        docketViewModel = new ViewModelProvider(this).get(DocketViewModel.class);
        View rootView = inflater.inflate(R.layout.fragment_reset_docket, container, false);
        TextInputLayout layout = rootView.findViewById(R.id.ti_reset_docket_consignor_name);
        String label = getResources().getString(R.string.consigner_name);
        // Each hint is upper-cased with LocaleUtils.defaultLocale and then given the required-field
        // marker.
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        layout = rootView.findViewById(R.id.ti_reset_docket_consignee_name);
        label = getResources().getString(R.string.consignee_name);
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        layout = rootView.findViewById(R.id.ti_reset_docket_booking_date);
        label = getResources().getString(R.string.booking_date);
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        layout = rootView.findViewById(R.id.ti_reset_docket_from_location);
        label = getResources().getString(R.string.from_location);
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        layout = rootView.findViewById(R.id.ti_reset_docket_to_location);
        label = getResources().getString(R.string.to_destination);
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        layout = rootView.findViewById(R.id.ti_reset_docket_weight);
        label = getResources().getString(R.string.no_of_article_weight);
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        layout = rootView.findViewById(R.id.ti_reset_docket_email);
        label = getResources().getString(R.string.your_email_id);
        layout.setHint(UtilActivity.requiredFieldHint(label.toUpperCase(LocaleUtils.defaultLocale)));
        // The press animation and the click listener are both set on the same submit button.
        AnimationUtils.applyClickAnimation(rootView.findViewById(R.id.btn_reset_docket_submit));
        rootView.findViewById(R.id.btn_reset_docket_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                ResetDocketFragment fragment = ResetDocketFragment.this;
                Context context = fragment.contexts;
                // Lookups go through the cache, so only the first click pays for findViewById; the
                // listener can run only while the view exists, so none of these lookups returns
                // null for lack of a root view.
                TextInputLayout tiConsignorName = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_consignor_name);
                TextInputLayout tiConsigneeName = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_consignee_name);
                TextInputLayout tiBookDate = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_booking_date);
                TextInputLayout tiLocationFrom = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_from_location);
                TextInputLayout tiLocationTo = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_to_location);
                TextInputLayout tiWeight = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_weight);
                TextInputLayout tiEmail = (TextInputLayout)fragment.findCachedViewById(R.id.ti_reset_docket_email);
                EditTextRegular etConsignorName = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_consignor_name);
                EditTextRegular etConsigneeName = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_consignee_name);
                EditTextRegular etBookDate = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_booking_date);
                EditTextRegular etLocationFrom = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_from_location);
                EditTextRegular etLocationTo = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_to_location);
                EditTextRegular etWeight = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_weight);
                EditTextRegular etEmail = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_email);
                // A new LiveData is created on each click, so each submission is reported by its
                // own observer.
                MutableLiveData<Boolean> isValid = new MutableLiveData<>();
                // Error state from a previous submission is switched off and cleared first, so
                // only the fields failing this run show messages.
                tiConsignorName.setErrorEnabled(false);
                tiConsigneeName.setErrorEnabled(false);
                tiBookDate.setErrorEnabled(false);
                tiLocationFrom.setErrorEnabled(false);
                tiLocationTo.setErrorEnabled(false);
                tiWeight.setErrorEnabled(false);
                tiEmail.setErrorEnabled(false);
                tiConsignorName.setError(null);
                tiConsigneeName.setError(null);
                tiBookDate.setError(null);
                tiLocationFrom.setError(null);
                tiLocationTo.setError(null);
                tiWeight.setError(null);
                tiEmail.setError(null);
                // The texts are not trimmed, so a field holding only spaces counts as filled.
                String consignorName = etConsignorName.getText().toString();
                String consigneeName = etConsigneeName.getText().toString();
                String bookDate = etBookDate.getText().toString();
                String locationFrom = etLocationFrom.getText().toString();
                String locationTo = etLocationTo.getText().toString();
                String weight = etWeight.getText().toString();
                String email = etEmail.getText().toString();
                // fields are checked bottom-up so the topmost invalid field gets the focus
                boolean hasError;
                View focusView = null;
                // Each of the three branches assigns hasError, so it is always set before the
                // empty-field checks below.
                if (email.length() == 0)
                {
                    AppHelpers.setFieldError(tiEmail, true, context, R.string.error_field_required);
                    focusView = etEmail;
                    hasError = true;
                }
                else if (UtilActivity.isValidEmail(email))
                {
                    hasError = false;
                }
                else
                {
                    AppHelpers.setFieldError(tiEmail, true, context, R.string.error_invalid_email);
                    focusView = etEmail;
                    hasError = true;
                }
                // The later checks can only set hasError to true, never back to false, so any
                // single failure makes the whole form invalid.
                if (weight.length() == 0)
                {
                    hasError = true;
                    AppHelpers.setFieldError(tiWeight, true, context, R.string.error_field_required);
                    focusView = etWeight;
                }
                if (locationTo.length() == 0)
                {
                    hasError = true;
                    AppHelpers.setFieldError(tiLocationTo, true, context, R.string.error_field_required);
                    focusView = etLocationTo;
                }
                if (locationFrom.length() == 0)
                {
                    hasError = true;
                    AppHelpers.setFieldError(tiLocationFrom, true, context, R.string.error_field_required);
                    focusView = etLocationFrom;
                }
                if (bookDate.length() == 0)
                {
                    hasError = true;
                    AppHelpers.setFieldError(tiBookDate, true, context, R.string.error_field_required);
                    focusView = etBookDate;
                }
                if (consigneeName.length() == 0)
                {
                    hasError = true;
                    AppHelpers.setFieldError(tiConsigneeName, true, context, R.string.error_field_required);
                    focusView = etConsigneeName;
                }
                // Each failing check overwrites focusView, so the last one run wins; with
                // consignor and weight both empty, both show errors and the consignor field gets
                // focus.
                if (consignorName.length() == 0)
                {
                    hasError = true;
                    AppHelpers.setFieldError(tiConsignorName, true, context, R.string.error_field_required);
                    focusView = etConsignorName;
                }
                // Every branch that sets hasError to true also sets focusView, so focus moves to
                // the chosen field whenever validation fails.
                if (hasError && focusView != null)
                {
                    focusView.requestFocus();
                }
                // setValue runs before observe; LiveData hands its latest value to a newly added
                // observer once the owner is active, so the observer receives this result.
                isValid.setValue(!hasError);
                // The observer is bound to the view's lifecycle, so it is removed when the view is
                // destroyed.
                isValid.observe(fragment.getViewLifecycleOwner(), new ResetDocketObserver<>(fragment));
            }
        });
        return rootView;
    }

    /**
     * Emptying the cache here means lookups after the view is recreated search the new hierarchy
     * instead of returning destroyed views.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        HashMap hashmap = viewCache;
        if (hashmap != null)
        {
            hashmap.clear();
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ResetDocketFragment()
    {
    }
}
