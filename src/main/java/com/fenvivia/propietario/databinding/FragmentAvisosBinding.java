/*
 * Wraps the fragment_avisos layout, whose root is a LinearLayout, and gives typed, non-null access
 * to five of its views. Both inflate overloads build the tree and pass it to bind, which looks up
 * each required view by id and calls the private constructor only after all are found, so no
 * instance exists with a view missing. bind can also wrap a tree inflated elsewhere. Every field
 * is final, so one binding refers to one tree for its whole life.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class FragmentAvisosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEscribir;

  @NonNull
  public final Button btnLeidos;

  @NonNull
  public final Button btnNuevos;

  @NonNull
  public final RecyclerView rvAvisos;

  @NonNull
  public final TextView tvVacio;

  /**
   * Private, so bind is the only caller and all arguments come from the same root.
   */
  private FragmentAvisosBinding(@NonNull LinearLayout rootView, @NonNull Button btnEscribir,
      @NonNull Button btnLeidos, @NonNull Button btnNuevos, @NonNull RecyclerView rvAvisos,
      @NonNull TextView tvVacio) {
    this.rootView = rootView;
    this.btnEscribir = btnEscribir;
    this.btnLeidos = btnLeidos;
    this.btnNuevos = btnNuevos;
    this.rvAvisos = rvAvisos;
    this.tvVacio = tvVacio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvisosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvisosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand still lets a non-null parent supply the root's layout
    // parameters; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_avisos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvisosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so a break leaves it naming the first missing view; if btnLeidos
    // is absent, btnNuevos and the later ids are never looked up.
    missingId: {
      id = R.id.btnEscribir;
      Button btnEscribir = ViewBindings.findChildViewById(rootView, id);
      if (btnEscribir == null) {
        break missingId;
      }

      id = R.id.btnLeidos;
      Button btnLeidos = ViewBindings.findChildViewById(rootView, id);
      if (btnLeidos == null) {
        break missingId;
      }

      id = R.id.btnNuevos;
      Button btnNuevos = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevos == null) {
        break missingId;
      }

      id = R.id.rvAvisos;
      RecyclerView rvAvisos = ViewBindings.findChildViewById(rootView, id);
      if (rvAvisos == null) {
        break missingId;
      }

      id = R.id.tvVacio;
      TextView tvVacio = ViewBindings.findChildViewById(rootView, id);
      if (tvVacio == null) {
        break missingId;
      }

      return new FragmentAvisosBinding((LinearLayout) rootView, btnEscribir, btnLeidos, btnNuevos,
          rvAvisos, tvVacio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
