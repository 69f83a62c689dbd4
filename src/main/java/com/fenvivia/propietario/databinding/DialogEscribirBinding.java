/*
 * Binds the dialog_escribir layout, a LinearLayout with two text inputs, to typed fields. inflate
 * loads it and bind looks both inputs up by id, throwing if either is absent.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEscribirBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText etAsunto;

    @NonNull
    public final TextInputEditText etCuerpo;

    private DialogEscribirBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText etAsunto, @NonNull TextInputEditText etCuerpo) {
        this.rootView = rootView;
        this.etAsunto = etAsunto;
        this.etCuerpo = etCuerpo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEscribirBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEscribirBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below rather than by the inflater, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_escribir, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEscribirBinding bind(@NonNull View rootView) {
        int id;
        // etAsunto is checked before etCuerpo, so if both are missing the error names etAsunto. A
        // break leaves id at the failed lookup's id.
        missingId: {
            id = R.id.etAsunto;
            TextInputEditText etAsunto = ViewBindings.findChildViewById(rootView, id);
            if (etAsunto == null) {
                break missingId;
            }

            id = R.id.etCuerpo;
            TextInputEditText etCuerpo = ViewBindings.findChildViewById(rootView, id);
            if (etCuerpo == null) {
                break missingId;
            }

            // Both inputs were found; the root must be a LinearLayout for this cast.
            return new DialogEscribirBinding((LinearLayout) rootView, etAsunto, etCuerpo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name, e.g. one ending in
        // id/etCuerpo.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
