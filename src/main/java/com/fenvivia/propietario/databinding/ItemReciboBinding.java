/*
 * Binds the item_recibo row, which has four text views under a LinearLayout root. The inflate
 * overloads build the views and pass them to bind. bind resolves each id once, so a missing view
 * is caught at bind time instead of on later use.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class ItemReciboBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMonto;

    @NonNull
    public final TextView tvSub;

    @NonNull
    public final TextView tvTitulo;

    @NonNull
    public final TextView tvVer;

    private ItemReciboBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMonto,
            @NonNull TextView tvSub, @NonNull TextView tvTitulo, @NonNull TextView tvVer) {
        this.rootView = rootView;
        this.tvMonto = tvMonto;
        this.tvSub = tvSub;
        this.tvTitulo = tvTitulo;
        this.tvVer = tvVer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReciboBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReciboBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only provides layout parameters. When
        // attachToParent is true the row is added next, and parent must then not be null.
        View root = inflater.inflate(R.layout.item_recibo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReciboBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order tvMonto, tvSub, tvTitulo, tvVer. Breaking out at the first
        // null leaves id on that view, and the message is built from it.
        missingId: {
            id = R.id.tvMonto;
            TextView tvMonto = ViewBindings.findChildViewById(rootView, id);
            if (tvMonto == null) {
                break missingId;
            }

            id = R.id.tvSub;
            TextView tvSub = ViewBindings.findChildViewById(rootView, id);
            if (tvSub == null) {
                break missingId;
            }

            id = R.id.tvTitulo;
            TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvTitulo == null) {
                break missingId;
            }

            id = R.id.tvVer;
            TextView tvVer = ViewBindings.findChildViewById(rootView, id);
            if (tvVer == null) {
                break missingId;
            }

            // Reached only when all four views were found. The unchecked cast requires the root to
            // be a LinearLayout.
            return new ItemReciboBinding((LinearLayout) rootView, tvMonto, tvSub, tvTitulo, tvVer);
        }
        // Used only after a failed lookup. The resource name makes the exception message readable
        // instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
