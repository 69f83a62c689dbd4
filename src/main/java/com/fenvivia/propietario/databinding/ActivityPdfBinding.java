/*
 * Binds the PDF viewer layout to typed fields: inflate loads activity_pdf and bind resolves three
 * image buttons, the RecyclerView of pages and the title text view by id, all of them required.
 * The returned object keeps these views and the LinearLayout root so callers reach them through
 * fields.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class ActivityPdfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnAbrirCon;

    @NonNull
    public final ImageButton btnAtras;

    @NonNull
    public final ImageButton btnDescargar;

    @NonNull
    public final RecyclerView rvPaginas;

    @NonNull
    public final TextView tvTituloPdf;

    private ActivityPdfBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAbrirCon,
            @NonNull ImageButton btnAtras, @NonNull ImageButton btnDescargar,
            @NonNull RecyclerView rvPaginas, @NonNull TextView tvTituloPdf) {
        this.rootView = rootView;
        this.btnAbrirCon = btnAbrirCon;
        this.btnAtras = btnAtras;
        this.btnDescargar = btnDescargar;
        this.rvPaginas = rvPaginas;
        this.tvTituloPdf = tvTituloPdf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root carries no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; when attachToParent is true the view is
        // added by hand below, which fails if parent is null.
        View root = inflater.inflate(R.layout.activity_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go btnAbrirCon, btnAtras, btnDescargar, rvPaginas, tvTituloPdf. The first null
        // result breaks here to the error path, with id left at that view's id.
        missingId: {
            id = R.id.btnAbrirCon;
            ImageButton btnAbrirCon = ViewBindings.findChildViewById(rootView, id);
            if (btnAbrirCon == null) {
                break missingId;
            }

            id = R.id.btnAtras;
            ImageButton btnAtras = ViewBindings.findChildViewById(rootView, id);
            if (btnAtras == null) {
                break missingId;
            }

            id = R.id.btnDescargar;
            ImageButton btnDescargar = ViewBindings.findChildViewById(rootView, id);
            if (btnDescargar == null) {
                break missingId;
            }

            id = R.id.rvPaginas;
            RecyclerView rvPaginas = ViewBindings.findChildViewById(rootView, id);
            if (rvPaginas == null) {
                break missingId;
            }

            id = R.id.tvTituloPdf;
            TextView tvTituloPdf = ViewBindings.findChildViewById(rootView, id);
            if (tvTituloPdf == null) {
                break missingId;
            }

            // All five views exist at this point; the cast expects the root of activity_pdf to be
            // a LinearLayout.
            return new ActivityPdfBinding((LinearLayout) rootView, btnAbrirCon, btnAtras,
                    btnDescargar, rvPaginas, tvTituloPdf);
        }
        // getResourceName turns the numeric id into a readable name for the message, e.g.
        // package:id/rvPaginas when the page list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
