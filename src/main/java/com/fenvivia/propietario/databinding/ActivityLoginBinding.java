/*
 * Binds the login layout to typed view fields: inflate builds the tree from activity_login and
 * hands it to bind, which looks up the button, both text inputs, the progress bar and both text
 * views by id. Callers then read views through the returned object's fields, backed by the
 * ScrollView root, instead of repeating id lookups.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final TextInputEditText etClave;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView tvOlvido;

    @NonNull
    public final TextView tvVersion;

    /**
     * Private, so instances only come from bind after every lookup has succeeded.
     */
    private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
            @NonNull TextInputEditText etClave, @NonNull TextInputEditText etEmail,
            @NonNull ProgressBar progress, @NonNull TextView tvOlvido,
            @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etClave = etClave;
        this.etEmail = etEmail;
        this.progress = progress;
        this.tvOlvido = tvOlvido;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when attaching is wanted, so the parent only
        // supplies layout params. The addView below does the attaching instead, which means
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the error path, with id still
        // holding the id that was not found. Lookups run in field order, so only the first missing
        // view is reported.
        missingId: {
            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.etClave;
            TextInputEditText etClave = ViewBindings.findChildViewById(rootView, id);
            if (etClave == null) {
                break missingId;
            }

            id = R.id.etEmail;
            TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tvOlvido;
            TextView tvOlvido = ViewBindings.findChildViewById(rootView, id);
            if (tvOlvido == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView.
            return new ActivityLoginBinding((ScrollView) rootView, btnLogin, etClave, etEmail,
                    progress, tvOlvido, tvVersion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if etClave is absent, id is R.id.etClave and the message ends with that id's
        // resource name, in package:id/etClave form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
