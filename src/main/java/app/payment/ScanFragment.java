/*
 * Shows the scan-and-pay card page. Its share button saves the bundled card drawable to the
 * device's media store and sends the resulting image URI through a SEND intent.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorlanix.R;

public final class ScanFragment extends Fragment {
    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_scan, container, false);
        rootView.findViewById(R.id.ll_scan_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // Subject and text are both empty, so the image is the only content shared.
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                Activity activity = ScanFragment.this.getActivity();
                // insertImage writes a new copy of the card to the media store on every tap and
                // returns its URI as a string; the activity check only guards the resolver
                // argument.
                intent.putExtra("android.intent.extra.STREAM", Uri.parse(MediaStore.Images.Media.insertImage(activity != null ? activity.getContentResolver() : null, BitmapFactory.decodeResource(ScanFragment.this.getResources(), R.drawable.ic_scan_card), null, null)));
                // Lets the receiving app read the image URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The activity is read again because the fragment may have been detached by now;
                // in that case the share is skipped without notice.
                Activity shareActivity = ScanFragment.this.getActivity();
                if (shareActivity != null) {
                    shareActivity.startActivity(intent);
                }
            }
        });
        return rootView;
    }
}
