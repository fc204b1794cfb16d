/*
 * Shows one docket's details, read from a JSON string passed in the fragment arguments under
 * "docketDetail", in a set of text fields, and lets the user share the same data as plain text.
 * onCreateView parses the JSON, writes each value into its view, builds the share text once, and
 * attaches a click listener to the share icon that sends that text through an ACTION_SEND intent.
 * Any exception raised while parsing or building the view, including a checked JSONException,
 * leaves onCreateView through sneakyThrow without being declared.
 */
package com.lorlanix.ui.home.fragment.docketTracker;

import CustomViews.EditTextRegular;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.effects.press.AnimationUtils;
import app.util.UtilActivity;

import com.lorlanix.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

public final class DocketDetailFragment extends Fragment
{
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        try
        {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; passing the container still gives the root its layout params.
            View rootView = inflater.inflate(R.layout.fragment_docket_detail, container, false);
            AnimationUtils.applyClickAnimation(rootView.findViewById(R.id.iv_docket_detail_share));
            Bundle arguments = getArguments();
            // The argument string must hold a complete JSON object, otherwise the constructor
            // throws and the fragment cannot build its view.
            JSONObject jsonObject = new JSONObject(arguments != null ? arguments.getString("docketDetail") : null);
            // getString throws JSONException when a key is absent, so every key read here, with
            // "PakageNo" spelled exactly as written, must exist in the JSON.
            final String docketNo = jsonObject.getString("DocketNo");
            String docketDate = jsonObject.getString("DocketDate");
            String location = jsonObject.getString("Location");
            String destination = jsonObject.getString("Destination");
            String consigner = jsonObject.getString("Consigner");
            String consignee = jsonObject.getString("Consignee");
            String packageNo = jsonObject.getString("PakageNo");
            String actualWeight = jsonObject.getString("ActualWeight");
            // The results are discarded, but each call still throws when its key is missing, so
            // "EDD", "ADD" and "Delivered" are required keys as well.
            jsonObject.getString("EDD");
            jsonObject.getString("ADD");
            jsonObject.getString("Delivered");
            String status = jsonObject.getString("Status");
            // strip the receiver suffix from the status text
            status = status.replace("- Rec. By PNL02", "");
            String vehicleNumber = jsonObject.getString("VehicleNumber");
            // Likewise "IsSuccess" and "Message" must be present even though their values are not
            // used.
            jsonObject.getString("IsSuccess");
            jsonObject.getString("Message");
            TextInputLayout consigneeLayout = rootView.findViewById(R.id.ti_docket_detail_consignee_name);
            // The required-field hint is converted to a String and every "*" is removed, so the
            // consignee label appears without the marker; the share text builds the same label the
            // same way.
            consigneeLayout.setHint(String.valueOf(UtilActivity.requiredFieldHint(getResources().getString(R.string.consignee_name))).replace("*", ""));
            TextView numberView = rootView.findViewById(R.id.tv_docket_detail_number);
            numberView.setText(docketNo);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_book_date)).setText(docketDate);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_start_location)).setText(location);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_end_location)).setText(destination);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_consignment_name)).setText(consigner);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_consignee_name)).setText(consignee);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_no_pack)).setText(packageNo);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_total_weight)).setText(actualWeight);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_status)).setText(status);
            ((EditTextRegular)rootView.findViewById(R.id.et_docket_detail_vehicle_no)).setText(vehicleNumber);
            // Each field adds one line of the form "label:value\n" in the same order as the views,
            // with a trailing newline after the last line; a docket number of 123 gives a first
            // line of the consignment_number string, then ":123".
            final StringBuilder shareText = new StringBuilder();
            shareText.append(getResources().getString(R.string.consignment_number));
            shareText.append(":");
            shareText.append(docketNo);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.consignment_booking_date));
            shareText.append(":");
            shareText.append(docketDate);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.booking_location));
            shareText.append(":");
            shareText.append(location);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.delivery_location));
            shareText.append(":");
            shareText.append(destination);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.consignment_name));
            shareText.append(":");
            shareText.append(consigner);
            shareText.append("\n");
            shareText.append(String.valueOf(UtilActivity.requiredFieldHint(getResources().getString(R.string.consignee_name))).replace("*", ""));
            shareText.append(":");
            shareText.append(consignee);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.number_of_packages));
            shareText.append(":");
            shareText.append(packageNo);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.total_weight_kg));
            shareText.append(":");
            shareText.append(actualWeight);
            shareText.append("\n");
            // Uses the status after the suffix was removed, so the shared text matches what the
            // status field shows.
            shareText.append(getResources().getString(R.string.status));
            shareText.append(":");
            shareText.append(status);
            shareText.append("\n");
            shareText.append(getResources().getString(R.string.vehicle_no));
            shareText.append(":");
            shareText.append(vehicleNumber);
            shareText.append("\n");
            // The listener captures the final shareText built above, so every click shares the
            // values parsed when this view was created.
            rootView.findViewById(R.id.iv_docket_detail_share).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // These action and extra strings are the values of Intent.ACTION_SEND,
                    // EXTRA_SUBJECT and EXTRA_TEXT; the subject is the app name and the body is
                    // the share text.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", DocketDetailFragment.this.getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", shareText.toString());
                    DocketDetailFragment.this.startActivity(intent);
                }
            });
            return rootView;
        }
        catch (Throwable thrown)
        {
            // JSON errors are passed on unchecked
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns RuntimeException only so callers can write "throw sneakyThrow(x)" and the compiler
     * treats that path as ending; the method itself never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so nothing is converted and the
        // original throwable propagates with its own type, even though no checked exception is
        // declared.
        throw (T) thrown;
    }
}
