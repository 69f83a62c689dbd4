/*
 * Typed, non-null access to two views of the fragment_pagos layout, rvPagos and tvVacio, under a
 * LinearLayout root. inflate builds the tree and calls bind, which checks both ids in order and
 * creates the binding only once both are found; a missing id throws a NullPointerException naming
 * it.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class FragmentPagosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPagos;

  @NonNull
  public final TextView tvVacio;

  private FragmentPagosBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPagos,
      @NonNull TextView tvVacio) {
    this.rootView = rootView;
    this.rvPagos = rvPagos;
    this.tvVacio = tvVacio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the attach happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pagos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If rvPagos is absent, id still holds R.id.rvPagos at the break and tvVacio is never
    // searched.
    missingId: {
      id = R.id.rvPagos;
      RecyclerView rvPagos = ViewBindings.findChildViewById(rootView, id);
      if (rvPagos == null) {
        break missingId;
      }

      id = R.id.tvVacio;
      TextView tvVacio = ViewBindings.findChildViewById(rootView, id);
      if (tvVacio == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentPagosBinding((LinearLayout) rootView, rvPagos, tvVacio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
