/*
 * Lets a user pick a state, then a zone, then a branch from a location list fetched over the
 * network, and shows the chosen branch's address, phone and email along with share, copy, map,
 * dial and email actions. onCreateView sets up a clickable span in the title, binds three spinners
 * to adapters backed by the states, zones and branches lists, and posts a location request whose
 * result is delivered through LiveData to a BranchStateObserver that holds this fragment and the
 * loading dialog. Selections cascade through onItemSelected: a state rebuilds the zones, a zone
 * rebuilds the branches, and a branch resolves selectedLocation. onClick reads selectedLocation,
 * so the share, copy, WhatsApp and map actions expect a branch to have been resolved first.
 */
package com.lorlanix.ui.home.fragment.branches;

import CustomViews.TextViewRegular;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.branch.BranchLinkSpan;
import app.branch.BranchShareActions;
import app.branch.BranchStateObserver;
import app.branch.DialPermissionListener;
import app.network.ApiServiceFactory;
import app.network.StringCallback;
import app.util.AppHelpers;

import com.lorlanix.R;
import com.lorlanix.models.LocationModel;
import com.karumi.dexter.Dexter;

import loader.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Implements both listener interfaces so that one instance serves all three spinners and every
 * tappable view, with each callback telling its sources apart by view id.
 */
public final class BranchFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Checks viewCache first and otherwise searches the fragment's current view, caching the
     * result by id. It returns null until onCreateView has returned, because getView() is still
     * null then, which is why onCreateView uses rootView.findViewById instead.
     */
    public View findCachedViewById(final int id) {
        // The cache is created lazily on the first lookup and cleared, not discarded, in
        // onDestroyView.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view != null) return view;
        final View fragmentView = getView();
        if (fragmentView == null) return null;
        view = fragmentView.findViewById(id);
        viewCache.put(id, view);
        return view;
    }

    /**
     * Raw map from view id to View, filled only by findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * The full location list that every state, zone and branch filter below scans; nothing in this
     * class adds to it.
     */
    public final ArrayList<LocationModel> locations = new ArrayList<>();
    /**
     * Backing list of arrayAdapterState; this class never writes to it, so it has to be filled
     * elsewhere before the state spinner has entries.
     */
    public final ArrayList<String> states = new ArrayList<>();
    /**
     * Rebuilt on each state selection, with the select_zone placeholder at index 0.
     */
    public final ArrayList<String> zones = new ArrayList<>();
    /**
     * Rebuilt on each zone selection, with the select_branch placeholder at index 0.
     */
    public final ArrayList<String> branches = new ArrayList<>();
    /**
     * Set only when a branch is chosen; it is null before that and whenever no location matches
     * the chosen state, zone and branch names.
     */
    public LocationModel selectedLocation;
    /**
     * Captured in onAttach, which runs before onCreateView, so the adapters, the typeface lookup
     * and the loading dialog can all use it.
     */
    public Context context;
    public View rootView;
    public BranchShareActions branchViewModel;
    public ArrayAdapter<String> arrayAdapterState;
    public ArrayAdapter<String> arrayAdapterZone;
    public ArrayAdapter<String> arrayAdapterBranch;


    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        /*View Model*/
        // The ViewModel is scoped to this fragment, so it survives configuration changes while the
        // view is recreated.
        branchViewModel = new ViewModelProvider(this).get(BranchShareActions.class);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View inflatedView = inflater.inflate(R.layout.fragment_branch, container, false);
        rootView = inflatedView;


        final TextView makeLinks = inflatedView.findViewById(R.id.tv_branch_title);
        // The listener paired with the link text has an empty onClick, so the span receives it but
        // nothing happens on tap.
        final LinkClickListener listener = new LinkClickListener();
        String linkText = getResources().getString(R.string.branch_details);
        /* Link text paired with its click listener */
        final Pair link = new Pair<>(linkText, listener);

        Pair[] links = {link};
        // The bold font is loaded from the app's assets each time the view is created and handed
        // to every span built in the loop.
        final Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TREBUC_Bold.TTF");
        final CharSequence text = makeLinks.getText();
        // The title's current text is copied into a SpannableString so that spans can be attached
        // without changing the TextView until setText below.
        final SpannableString spannableString = new SpannableString(text);

        // The array holds one pair, so exactly one span is added; more link texts could be styled
        // by adding pairs to links.
        for (final Pair pair : links) {
            final BranchLinkSpan clickableSpan = new BranchLinkSpan(this, pair, boldTypeface);
            // Case-sensitive search from index 0, so only the first occurrence of the link text in
            // the title is spanned.
            final int startIndexOfLink =
                    StringsKt.indexOf(makeLinks.getText().toString(), (String) pair.getFirst(), 0, false);
            // SPAN_EXCLUSIVE_EXCLUSIVE covers just the link text. For example, a link starting
            // at index 4 with length 6 covers the range [4, 10).
            spannableString.setSpan(clickableSpan, startIndexOfLink, ((String) pair.getFirst()).length() + startIndexOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // TextView passes taps to clickable spans only when a LinkMovementMethod is installed.
        makeLinks.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the spans attached to the text the view stores.
        makeLinks.setText(spannableString, TextView.BufferType.SPANNABLE);


        ((Spinner) rootView.findViewById(R.id.sp_branch_state)).setOnItemSelectedListener(this);
        ((Spinner) rootView.findViewById(R.id.sp_branch_zone)).setOnItemSelectedListener(this);
        ((Spinner) rootView.findViewById(R.id.sp_branch_branch)).setOnItemSelectedListener(this);


        // The adapters wrap the list fields directly, so clearing and refilling those lists and
        // then calling notifyDataSetChanged is enough to refresh a spinner.
        arrayAdapterState = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, states);
        arrayAdapterZone = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, zones);
        arrayAdapterBranch = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, branches);
        ((Spinner) rootView.findViewById(R.id.sp_branch_state)).setAdapter(arrayAdapterState);
        ((Spinner) rootView.findViewById(R.id.sp_branch_zone)).setAdapter(arrayAdapterZone);
        ((Spinner) rootView.findViewById(R.id.sp_branch_branch)).setAdapter(arrayAdapterBranch);


        /*Fetch Locations*/
        final String propertyName = "TenancyName";
        final String reqValues = "SAMPLEFREIGHT";
        // The request body has a single entry, TenancyName set to SAMPLEFREIGHT.
        final HashMap<String, Object> params = new HashMap<>();
        params.put(propertyName, reqValues);
        // The dialog is shown before the request starts and is passed to the observer below, which
        // is given the job of handling the response.
        final LoadingDialog loader = new LoadingDialog(context);
        loader.show();
        // logAndCreate returns the LiveData that the StringCallback writes the response into; the
        // observer attached below reads from the same object.
        final MutableLiveData value = AppHelpers.logAndCreate("Post Data::", params, ApiServiceFactory.TAG);
        branchViewModel.repository.apiService.getLocation(params).enqueue(new StringCallback(value));
        final BranchStateObserver observer = new BranchStateObserver<>(this, loader);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so a
        // recreated view does not pile up observers that point to an old view tree.
        value.observe(getViewLifecycleOwner(), observer);

        // The three label views open their spinners through onClick, so the label is what the user
        // taps.
        rootView.findViewById(R.id.tv_branch_state).setOnClickListener(this);
        rootView.findViewById(R.id.tv_branch_zone).setOnClickListener(this);
        rootView.findViewById(R.id.tv_branch_branch).setOnClickListener(this);
        // Share, copy, WhatsApp and map go through branchViewModel.shareBranch and need
        // selectedLocation to be set.
        rootView.findViewById(R.id.ll_branch_share).setOnClickListener(this);
        rootView.findViewById(R.id.ll_branch_copy).setOnClickListener(this);
        rootView.findViewById(R.id.ll_branch_whatsapp).setOnClickListener(this);
        rootView.findViewById(R.id.tv_branch_map).setOnClickListener(this);
        rootView.findViewById(R.id.iv_branch_phone).setOnClickListener(this);
        rootView.findViewById(R.id.iv_branch_email).setOnClickListener(this);
        return rootView;


    }

    /**
     * Cached views belong to the view tree being destroyed; clearing the cache keeps
     * findCachedViewById from returning them after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            viewCache.clear();
        }
    }

    /*Override Methods*/
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        // A null parent gives a null id, which matches none of the spinners, so the call has no
        // effect.
        final Integer spinnerId = parent != null ? parent.getId() : null;
        if (spinnerId != null && spinnerId == R.id.sp_branch_state) {
            /*OnStateChange Remove all zones and add zone from selected state*/
            ((TextViewRegular) rootView.findViewById(R.id.tv_branch_state)).setText(((Spinner) rootView.findViewById(R.id.sp_branch_state)).getSelectedItem().toString());
            // The details panel is hidden because the branch it showed may not belong to the new
            // state.
            findCachedViewById(R.id.ll_branch_detail).setVisibility(View.GONE);
            final String selectedState = ((Spinner) rootView.findViewById(R.id.sp_branch_state)).getSelectedItem().toString();
            // Zones are rebuilt from scratch so that zones from the previously chosen state do not
            // remain.
            zones.clear();
            zones.add(getResources().getString(R.string.select_zone));
            for (LocationModel location : locations) {
                if (Objects.equals(location.getStateName(), selectedState)) {
                    final CharSequence regionalOfficeName = location.getRegionalOfficeName();
                    // The ternary is true exactly when the name is null or empty, so comparing it
                    // with true keeps only non-empty names, and contains keeps out duplicates. For
                    // rows (S1,Z1), (S1,Z1), (S1,Z2), (S1,empty) and (S2,Z3), choosing S1 gives
                    // [placeholder, Z1, Z2].
                    if ((!(regionalOfficeName == null || regionalOfficeName.length() == 0) ? false : true) != true &&
                            !zones.contains(location.getRegionalOfficeName())) {
                        zones.add(location.getRegionalOfficeName());//Add each non-empty zone once
                    }
                }
            }
            // setSelection(0) puts the zone spinner back on its placeholder after the list is
            // replaced.
            arrayAdapterZone.notifyDataSetChanged();//On Dataset changed call notify
            ((Spinner) rootView.findViewById(R.id.sp_branch_zone)).setSelection(0);


        } else {
            if (spinnerId != null && spinnerId == R.id.sp_branch_zone) {
                /*OnZoneChange Remove all branches and add branches from selected zone*/
                ((TextViewRegular) rootView.findViewById(R.id.tv_branch_zone)).setText(((Spinner) rootView.findViewById(R.id.sp_branch_zone)).getSelectedItem().toString());
                // The details panel is hidden because a new zone cancels any earlier branch
                // choice.
                findCachedViewById(R.id.ll_branch_detail).setVisibility(View.GONE);
                // Branches are filtered by state and zone, and duplicate branch names are
                // kept.
                final String selectedState = ((Spinner) rootView.findViewById(R.id.sp_branch_state)).getSelectedItem().toString();
                final String selectedZone = ((Spinner) rootView.findViewById(R.id.sp_branch_zone)).getSelectedItem().toString();
                // The branch list is rebuilt from scratch so that branches of the previous zone
                // are removed.
                branches.clear();
                branches.add(getResources().getString(R.string.select_branch));
                for (LocationModel location : locations) {
                    if (Objects.equals(location.getStateName(), selectedState) && Objects.equals(location.getRegionalOfficeName(), selectedZone)) {
                        final CharSequence locationName = location.getLocationName();
                        // The same null-or-empty test as for zones: only locations with a
                        // non-empty name are added.
                        if ((!(locationName == null || locationName.length() == 0) ? false : true) != true) {
                            branches.add(location.getLocationName());
                        }

                    }
                }
                arrayAdapterBranch.notifyDataSetChanged();//On Dataset changed call notify
                ((Spinner) rootView.findViewById(R.id.sp_branch_branch)).setSelection(0);

            } else {
                if (spinnerId != null && spinnerId == R.id.sp_branch_branch) {
                    ((TextViewRegular) rootView.findViewById(R.id.tv_branch_branch)).setText(((Spinner) rootView.findViewById(R.id.sp_branch_branch)).getSelectedItem().toString());
                    final String selectedState = ((Spinner) rootView.findViewById(R.id.sp_branch_state)).getSelectedItem().toString();
                    final String selectedZone = ((Spinner) rootView.findViewById(R.id.sp_branch_zone)).getSelectedItem().toString();
                    final String selectedBranch = ((Spinner) rootView.findViewById(R.id.sp_branch_branch)).getSelectedItem().toString();
                    // Reset before the search so that a location from an earlier selection is not
                    // kept when nothing matches now.
                    selectedLocation = null;
                    // The loop has no break, so if several locations share the same state, zone
                    // and branch names, the last one in list order wins. With two matching rows at
                    // indices 3 and 7, the one at index 7 is used.
                    for (LocationModel location : locations) {
                        if (Objects.equals(location.getStateName(), selectedState)) {
                            if (Objects.equals(location.getRegionalOfficeName(), selectedZone)) {
                                if (Objects.equals(location.getLocationName(), selectedBranch)) {
                                    selectedLocation = location;
                                }
                            }
                        }
                    }

                    // The details panel is shown only when a matching location was found.
                    if (selectedLocation != null) {
                        findCachedViewById(R.id.ll_branch_detail).setVisibility(View.VISIBLE);
                        ((TextViewRegular) findCachedViewById(R.id.tv_branch_address)).setText(selectedLocation != null ? selectedLocation.getAddress() : null);
                        ((TextViewRegular) findCachedViewById(R.id.tv_branch_name)).setText(selectedLocation != null ? selectedLocation.getRegionalOfficeName() : null);
                        ((TextViewRegular) findCachedViewById(R.id.tv_branch_phone)).setText(selectedLocation != null ? selectedLocation.getMobileNo() : null);
                        ((TextViewRegular) findCachedViewById(R.id.tv_branch_email)).setText(selectedLocation != null ? selectedLocation.getEmail() : null);

                        final String mobileNo = selectedLocation != null ? selectedLocation.getMobileNo() : null;
                        // Rows with a null or empty mobile number hide the phone line, so the dial
                        // icon is not offered.
                        if ((!(mobileNo == null || mobileNo.length() == 0) ? false : true) == true) {
                            findCachedViewById(R.id.ll_branch_phone).setVisibility(View.GONE);
                        } else {
                            findCachedViewById(R.id.ll_branch_phone).setVisibility(View.VISIBLE);
                        }
                        final String emailData = selectedLocation != null ? selectedLocation.getEmail() : null;
                        // The email line is hidden the same way when the address is null or empty.
                        if ((!(emailData == null || emailData.length() == 0) ? false : true) == true) {
                            findCachedViewById(R.id.ll_branch_email).setVisibility(View.GONE);
                        } else {
                            findCachedViewById(R.id.ll_branch_email).setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Reached when no location matches the three names, for example when the
                        // branch spinner is on its placeholder and no location has that
                        // placeholder as its name.
                        findCachedViewById(R.id.ll_branch_detail).setVisibility(View.GONE);
                    }

                }
            }
        }

    }

    /**
     * Nothing is needed here because every change of selection arrives through onItemSelected.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        /*Nothing to do*/
    }

    /**
     * Dispatches by view id through a chain of nested else-if tests; an id that matches none of
     * them does nothing.
     */
    @Override
    public void onClick(final View view) {
        // A null view gives a null id, which matches no branch.
        final Integer viewId = view != null ? view.getId() : null;
        // performClick opens the spinner's dropdown as if the spinner itself had been tapped.
        if (viewId != null && viewId == R.id.tv_branch_state) {
            /*Select State*/
            ((Spinner) rootView.findViewById(R.id.sp_branch_state)).performClick();
        } else {
            if (viewId != null && viewId == R.id.tv_branch_zone) {
                /*Select Zone*/
                ((Spinner) rootView.findViewById(R.id.sp_branch_zone)).performClick();
            } else {
                if (viewId != null && viewId == R.id.tv_branch_branch) {
                    /*Select Branch*/
                    ((Spinner) rootView.findViewById(R.id.sp_branch_branch)).performClick();
                } else {
                    if (viewId != null && viewId == R.id.ll_branch_share) {
                        /*Share Link*/
                        LocationModel selectedLocation = this.selectedLocation;
                        // Throws NullPointerException when no branch has been resolved, for
                        // example if this is tapped before a branch is chosen.
                        Objects.requireNonNull(selectedLocation);
                        // All four share-style branches call shareBranch with the same context and
                        // location; only the integer code, 1 to 4, differs.
                        branchViewModel.shareBranch(context, 1, selectedLocation);
                    } else {
                        if (viewId != null && viewId == R.id.ll_branch_copy) {
                            /*Copy Link*/
                            LocationModel selectedLocation = this.selectedLocation;
                            Objects.requireNonNull(selectedLocation);
                            branchViewModel.shareBranch(context, 2, selectedLocation);
                        } else {
                            if (viewId != null && viewId == R.id.ll_branch_whatsapp) {
                                /*whatsapp*/
                                LocationModel selectedLocation = this.selectedLocation;
                                Objects.requireNonNull(selectedLocation);
                                branchViewModel.shareBranch(context, 3, selectedLocation);
                            } else {
                                if (viewId != null && viewId == R.id.tv_branch_map) {
                                    /*Move To map*/
                                    LocationModel selectedLocation = this.selectedLocation;
                                    Objects.requireNonNull(selectedLocation);
                                    branchViewModel.shareBranch(context, 4, selectedLocation);
                                } else {
                                    if (viewId != null && viewId == R.id.iv_branch_phone) {
                                        /*Phone Dialer*/
                                        LocationModel selectedLocationData = this.selectedLocation;
                                        // The number is passed as a string to
                                        // DialPermissionListener together with the context.
                                        final String contactNumber = String.valueOf(selectedLocationData != null ? selectedLocationData.getMobileNo() : null);
                                        // Dexter checks the CALL_PHONE runtime permission, asks
                                        // for it when needed, and reports the outcome to the
                                        // listener.
                                        Dexter.withContext(context).withPermission(Manifest.permission.CALL_PHONE)
                                                .withListener(new DialPermissionListener(contactNumber, context)).check();
                                    } else {
                                        if (viewId != null && viewId == R.id.iv_branch_email) {
                                            /*Move to Email*/
                                            LocationModel selectedLocationData = this.selectedLocation;
                                            final String email = String.valueOf(selectedLocationData != null ? selectedLocationData.getEmail() : null);
                                            // ACTION_SENDTO with a mailto URI is the standard way
                                            // to target email apps; Uri.fromParts treats the
                                            // address as the scheme-specific part and encodes it.
                                            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                                            // Subject and body are set to empty strings, so the
                                            // email app opens with only the recipient filled in.
                                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                                            intent.putExtra(Intent.EXTRA_TEXT, "");
                                            // The intent is started from the stored context, which
                                            // is the host that onAttach received.
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
