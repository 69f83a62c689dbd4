/*
 * Binds the item_fila_cuota row: six text views plus the cEstadoBox container, all under a
 * LinearLayout root. The inflate overloads create the tree and delegate to bind. bind checks the
 * seven ids in a fixed order and builds the binding only when every one is present. A single
 * absent child makes the whole bind fail with a NullPointerException, rather than returning a
 * partial binding.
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

public final class ItemFilaCuotaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cConcepto;

    @NonNull
    public final LinearLayout cEstadoBox;

    @NonNull
    public final TextView cExtra;

    @NonNull
    public final TextView cMonto;

    @NonNull
    public final TextView cPagado;

    @NonNull
    public final TextView cPeriodo;

    @NonNull
    public final TextView cSaldo;

    /**
     * The constructor is private, so instances come only from bind. Every field is therefore set
     * to a view that was actually found.
     */
    private ItemFilaCuotaBinding(@NonNull LinearLayout rootView, @NonNull TextView cConcepto,
            @NonNull LinearLayout cEstadoBox, @NonNull TextView cExtra, @NonNull TextView cMonto,
            @NonNull TextView cPagado, @NonNull TextView cPeriodo, @NonNull TextView cSaldo) {
        this.rootView = rootView;
        this.cConcepto = cConcepto;
        this.cEstadoBox = cEstadoBox;
        this.cExtra = cExtra;
        this.cMonto = cMonto;
        this.cPagado = cPagado;
        this.cPeriodo = cPeriodo;
        this.cSaldo = cSaldo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilaCuotaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilaCuotaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent size the row without adding it; the next lines add it only
        // on request. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_fila_cuota, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilaCuotaBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order cConcepto, cEstadoBox, cExtra, cMonto, cPagado, cPeriodo,
        // cSaldo. The first null breaks out with id left on that view, so the error reports that
        // id and skips the rest.
        missingId: {
            id = R.id.cConcepto;
            TextView cConcepto = ViewBindings.findChildViewById(rootView, id);
            if (cConcepto == null) {
                break missingId;
            }

            id = R.id.cEstadoBox;
            // Unlike the other children this one is typed as a LinearLayout, so the layout must
            // use that view class under this id.
            LinearLayout cEstadoBox = ViewBindings.findChildViewById(rootView, id);
            if (cEstadoBox == null) {
                break missingId;
            }

            id = R.id.cExtra;
            TextView cExtra = ViewBindings.findChildViewById(rootView, id);
            if (cExtra == null) {
                break missingId;
            }

            id = R.id.cMonto;
            TextView cMonto = ViewBindings.findChildViewById(rootView, id);
            if (cMonto == null) {
                break missingId;
            }

            id = R.id.cPagado;
            TextView cPagado = ViewBindings.findChildViewById(rootView, id);
            if (cPagado == null) {
                break missingId;
            }

            id = R.id.cPeriodo;
            TextView cPeriodo = ViewBindings.findChildViewById(rootView, id);
            if (cPeriodo == null) {
                break missingId;
            }

            id = R.id.cSaldo;
            TextView cSaldo = ViewBindings.findChildViewById(rootView, id);
            if (cSaldo == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The root is cast to LinearLayout
            // without a check.
            return new ItemFilaCuotaBinding((LinearLayout) rootView, cConcepto, cEstadoBox, cExtra,
                    cMonto, cPagado, cPeriodo, cSaldo);
        }
        // This line runs only on the failure path. id holds the first id whose lookup returned
        // null, and its resource name is built into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
