/*
 * Three views of the fragment_recibos layout, under a ScrollView root, are held here as typed,
 * non-null fields. inflate builds the tree, and bind finds btnEstado, contTabla and spPeriodo by
 * id in that order. The private constructor stores them only once all three are present; the first
 * missing id is reported in a NullPointerException.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class FragmentRecibosBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnEstado;

  @NonNull
  public final LinearLayout contTabla;

  @NonNull
  public final AutoCompleteTextView spPeriodo;

  /**
   * Private, so every instance comes from bind with views from one root.
   */
  private FragmentRecibosBinding(@NonNull ScrollView rootView, @NonNull Button btnEstado,
      @NonNull LinearLayout contTabla, @NonNull AutoCompleteTextView spPeriodo) {
    this.rootView = rootView;
    this.btnEstado = btnEstado;
    this.contTabla = contTabla;
    this.spPeriodo = spPeriodo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root its layout parameters without attaching it; attaching is
    // left to addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecibosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so at the break it names the view that was not found; a
    // view found with the wrong class throws ClassCastException instead.
    missingId: {
      id = R.id.btnEstado;
      Button btnEstado = ViewBindings.findChildViewById(rootView, id);
      if (btnEstado == null) {
        break missingId;
      }

      id = R.id.contTabla;
      LinearLayout contTabla = ViewBindings.findChildViewById(rootView, id);
      if (contTabla == null) {
        break missingId;
      }

      id = R.id.spPeriodo;
      AutoCompleteTextView spPeriodo = ViewBindings.findChildViewById(rootView, id);
      if (spPeriodo == null) {
        break missingId;
      }

      return new FragmentRecibosBinding((ScrollView) rootView, btnEstado, contTabla, spPeriodo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
