/*
 * Fifteen views of the fragment_pagar layout, under a ScrollView root, are exposed here as typed,
 * non-null fields. Either inflate overload builds the tree and hands it to bind, which finds each
 * view by id in a fixed order and calls the private constructor only after all are found; bind may
 * also wrap a tree inflated elsewhere. A single absent id ends binding with a NullPointerException
 * naming it, so an instance always holds every view. The fields are final, so the binding never
 * points at a second tree.
 */
package com.fenvivia.propietario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPagarBinding implements ViewBinding {
  /**
   * Root of the tree; exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnComprobante;

  @NonNull
  public final Button btnReportar;

  @NonNull
  public final CheckBox chkTodas;

  @NonNull
  public final TextInputEditText etFecha;

  @NonNull
  public final TextInputEditText etMonto;

  @NonNull
  public final TextInputEditText etReferencia;

  @NonNull
  public final LinearLayout llMetodos;

  @NonNull
  public final RecyclerView rvPagar;

  @NonNull
  public final AutoCompleteTextView spBanco;

  @NonNull
  public final AutoCompleteTextView spMoneda;

  @NonNull
  public final AutoCompleteTextView spTipo;

  /**
   * Looked up on its own, separately from etReferencia; both must be present for bind to succeed.
   */
  @NonNull
  public final TextInputLayout tilReferencia;

  @NonNull
  public final TextView tvTasa;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalBs;

  /**
   * Private; bind calls it only after all fifteen lookups have returned non-null.
   */
  private FragmentPagarBinding(@NonNull ScrollView rootView, @NonNull Button btnComprobante,
      @NonNull Button btnReportar, @NonNull CheckBox chkTodas, @NonNull TextInputEditText etFecha,
      @NonNull TextInputEditText etMonto, @NonNull TextInputEditText etReferencia,
      @NonNull LinearLayout llMetodos, @NonNull RecyclerView rvPagar,
      @NonNull AutoCompleteTextView spBanco, @NonNull AutoCompleteTextView spMoneda,
      @NonNull AutoCompleteTextView spTipo, @NonNull TextInputLayout tilReferencia,
      @NonNull TextView tvTasa, @NonNull TextView tvTotal, @NonNull TextView tvTotalBs) {
    this.rootView = rootView;
    this.btnComprobante = btnComprobante;
    this.btnReportar = btnReportar;
    this.chkTodas = chkTodas;
    this.etFecha = etFecha;
    this.etMonto = etMonto;
    this.etReferencia = etReferencia;
    this.llMetodos = llMetodos;
    this.rvPagar = rvPagar;
    this.spBanco = spBanco;
    this.spMoneda = spMoneda;
    this.spTipo = spTipo;
    this.tilReferencia = tilReferencia;
    this.tvTasa = tvTasa;
    this.tvTotal = tvTotal;
    this.tvTotalBs = tvTotalBs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the root's layout_
    // attributes yield no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true: a non-null parent still supplies
    // layout parameters, and addView below does the attaching, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_pagar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as an early exit on failure: each step stores its id, then breaks if
    // the view is absent, so the code after the block always sees the id that failed. With etMonto
    // absent, for example, id holds R.id.etMonto and the lookups from etReferencia on are skipped.
    missingId: {
      id = R.id.btnComprobante;
      Button btnComprobante = ViewBindings.findChildViewById(rootView, id);
      if (btnComprobante == null) {
        break missingId;
      }

      id = R.id.btnReportar;
      Button btnReportar = ViewBindings.findChildViewById(rootView, id);
      if (btnReportar == null) {
        break missingId;
      }

      id = R.id.chkTodas;
      CheckBox chkTodas = ViewBindings.findChildViewById(rootView, id);
      if (chkTodas == null) {
        break missingId;
      }

      id = R.id.etFecha;
      TextInputEditText etFecha = ViewBindings.findChildViewById(rootView, id);
      if (etFecha == null) {
        break missingId;
      }

      id = R.id.etMonto;
      TextInputEditText etMonto = ViewBindings.findChildViewById(rootView, id);
      if (etMonto == null) {
        break missingId;
      }

      id = R.id.etReferencia;
      TextInputEditText etReferencia = ViewBindings.findChildViewById(rootView, id);
      if (etReferencia == null) {
        break missingId;
      }

      id = R.id.llMetodos;
      LinearLayout llMetodos = ViewBindings.findChildViewById(rootView, id);
      if (llMetodos == null) {
        break missingId;
      }

      id = R.id.rvPagar;
      RecyclerView rvPagar = ViewBindings.findChildViewById(rootView, id);
      if (rvPagar == null) {
        break missingId;
      }

      id = R.id.spBanco;
      // The declared type drives the cast inside findChildViewById; a view with this id that is
      // not an AutoCompleteTextView throws ClassCastException here rather than breaking out.
      AutoCompleteTextView spBanco = ViewBindings.findChildViewById(rootView, id);
      if (spBanco == null) {
        break missingId;
      }

      id = R.id.spMoneda;
      AutoCompleteTextView spMoneda = ViewBindings.findChildViewById(rootView, id);
      if (spMoneda == null) {
        break missingId;
      }

      id = R.id.spTipo;
      AutoCompleteTextView spTipo = ViewBindings.findChildViewById(rootView, id);
      if (spTipo == null) {
        break missingId;
      }

      id = R.id.tilReferencia;
      TextInputLayout tilReferencia = ViewBindings.findChildViewById(rootView, id);
      if (tilReferencia == null) {
        break missingId;
      }

      id = R.id.tvTasa;
      TextView tvTasa = ViewBindings.findChildViewById(rootView, id);
      if (tvTasa == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalBs;
      TextView tvTotalBs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBs == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentPagarBinding((ScrollView) rootView, btnComprobante, btnReportar, chkTodas,
          etFecha, etMonto, etReferencia, llMetodos, rvPagar, spBanco, spMoneda, spTipo,
          tilReferencia, tvTasa, tvTotal, tvTotalBs);
    }
    // Resolves the failing id to its full resource name, package:type/entry, for the exception
    // message; an id with no name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
