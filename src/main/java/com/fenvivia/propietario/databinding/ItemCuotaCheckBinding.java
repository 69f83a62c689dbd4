/*
 * Holds typed references to the checkbox and the three text views of the item_cuota_check layout,
 * so callers avoid repeated lookups. Both inflate methods build the view tree and pass its root to
 * bind. bind looks up every child by id and either returns a complete binding or throws on the
 * first view it cannot find.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class ItemCuotaCheckBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox chk;

    @NonNull
    public final TextView tvConcepto;

    @NonNull
    public final TextView tvDetalle;

    @NonNull
    public final TextView tvMonto;

    private ItemCuotaCheckBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chk,
            @NonNull TextView tvConcepto, @NonNull TextView tvDetalle, @NonNull TextView tvMonto) {
        this.rootView = rootView;
        this.chk = chk;
        this.tvConcepto = tvConcepto;
        this.tvDetalle = tvDetalle;
        this.tvMonto = tvMonto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCuotaCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCuotaCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is called with attachToParent false, so the parent only supplies layout
        // parameters. Attaching is done separately below, which needs a non-null parent whenever
        // the flag is true.
        View root = inflater.inflate(R.layout.item_cuota_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCuotaCheckBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block while id still holds the id just tried. The
        // exception after the block therefore names the first missing view: a layout lacking both
        // tvDetalle and tvMonto fails on tvDetalle.
        missingId: {
            id = R.id.chk;
            CheckBox chk = ViewBindings.findChildViewById(rootView, id);
            if (chk == null) {
                break missingId;
            }

            id = R.id.tvConcepto;
            TextView tvConcepto = ViewBindings.findChildViewById(rootView, id);
            if (tvConcepto == null) {
                break missingId;
            }

            id = R.id.tvDetalle;
            TextView tvDetalle = ViewBindings.findChildViewById(rootView, id);
            if (tvDetalle == null) {
                break missingId;
            }

            id = R.id.tvMonto;
            TextView tvMonto = ViewBindings.findChildViewById(rootView, id);
            if (tvMonto == null) {
                break missingId;
            }

            // The root is cast without a check, so bind requires a view that is itself a
            // LinearLayout, or it throws ClassCastException.
            return new ItemCuotaCheckBinding((LinearLayout) rootView, chk, tvConcepto,
                    tvDetalle, tvMonto);
        }
        // This line runs only after a lookup failed. getResourceName turns the numeric id into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
