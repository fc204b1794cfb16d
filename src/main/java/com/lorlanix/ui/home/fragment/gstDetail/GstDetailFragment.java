/*
 * Lists two PDF documents and forwards each row action to the fragment's PdfOpener. The adapter
 * gets the fragment as its click listener, so row taps come back to onShare, onView or onDownload.
 * Those three differ only in the action code passed along with the file name and title.
 */
package com.lorlanix.ui.home.fragment.gstDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.GstAdapter;
import app.permission.PdfOpener;

import com.lorlanix.R;
import com.lorlanix.models.GSTModel;

import java.util.ArrayList;

/**
 * The GST/MSME documents: PDFs shipped in assets, each shared, viewed or downloaded through
 * PdfOpener (1 = share, 2 = view, 3 = download).
 */
public final class GstDetailFragment extends Fragment implements GstAdapter.OnGstClickListener {
    public PdfOpener pdfOpener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Scoped to this fragment, so the same opener is returned for as long as the fragment
        // lives.
        pdfOpener = new ViewModelProvider(this).get(PdfOpener.class);
        View rootView = inflater.inflate(R.layout.fragment_gst_detail, container, false);
        ArrayList<GSTModel> documents = new ArrayList<>();
        // Rows appear in the order they are added: GST first, then MSME.
        documents.add(new GSTModel(getString(R.string.gst_certificate), "gst_certificate.pdf"));
        documents.add(new GSTModel(getString(R.string.msme_certificate), "msme_certificate.pdf"));
        RecyclerView list = rootView.findViewById(R.id.rv_gst_detail);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new GstAdapter(requireContext(), documents, this));
        return rootView;
    }

    @Override
    public void onShare(int position, GSTModel model) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached to an
        // activity.
        pdfOpener.openPdf(requireActivity(), 1, model.getFile(), model.getTitle());
    }

    @Override
    public void onView(int position, GSTModel model) {
        pdfOpener.openPdf(requireActivity(), 2, model.getFile(), model.getTitle());
    }

    @Override
    public void onDownload(int position, GSTModel model) {
        pdfOpener.openPdf(requireActivity(), 3, model.getFile(), model.getTitle());
    }
}
