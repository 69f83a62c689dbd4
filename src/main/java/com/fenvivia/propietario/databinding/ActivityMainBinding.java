/*
 * Binds the main screen layout, rooted at a LinearLayout, to typed fields: inflate reads
 * activity_main and passes the result to bind, which resolves the bottom navigation bar, two image
 * buttons, the FrameLayout container and two text views by id. bind either returns an object
 * holding all six plus the root or throws, so a constructed instance never has a missing view.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final ImageButton btnCuenta;

    @NonNull
    public final ImageButton btnSalir;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView tvTitulo;

    @NonNull
    public final TextView tvVersion;

    /**
     * Only reachable from bind, which passes views it has already checked for null.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView,
            @NonNull BottomNavigationView bottomNav, @NonNull ImageButton btnCuenta,
            @NonNull ImageButton btnSalir, @NonNull FrameLayout container,
            @NonNull TextView tvTitulo, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.btnCuenta = btnCuenta;
        this.btnSalir = btnSalir;
        this.container = container;
        this.tvTitulo = tvTitulo;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but passing false lets the parent provide layout params
        // without adding the view. Adding is left to the addView call, which needs parent non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // The id variable is updated before every lookup so that, after a break from this block,
        // it names the view that was missing. The order here decides which one is reported when
        // several are absent.
        missingId: {
            id = R.id.bottomNav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = R.id.btnCuenta;
            ImageButton btnCuenta = ViewBindings.findChildViewById(rootView, id);
            if (btnCuenta == null) {
                break missingId;
            }

            id = R.id.btnSalir;
            ImageButton btnSalir = ViewBindings.findChildViewById(rootView, id);
            if (btnSalir == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.tvTitulo;
            TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvTitulo == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // Reaching this line means all six lookups found a view; the root must be a
            // LinearLayout for the cast to succeed.
            return new ActivityMainBinding((LinearLayout) rootView, bottomNav, btnCuenta, btnSalir,
                    container, tvTitulo, tvVersion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
