/*
 * Fifteen views of the fragment_deuda layout are found by id and held as typed, non-null fields,
 * with a SwipeRefreshLayout as the root. inflate builds the view tree and passes it to bind, which
 * checks the fifteen ids in a fixed order, takes the root itself as refresh, and calls the private
 * constructor only after every check passes. The first absent id stops binding with a
 * NullPointerException naming it. All fields are final and set once, so the binding stays tied to
 * one tree.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class FragmentDeudaBinding implements ViewBinding {
  /**
   * The same object as refresh; kept private and returned by getRoot with its concrete type.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout bannerSaldo;

  @NonNull
  public final Button btnAplicarSaldo;

  @NonNull
  public final Button btnBs;

  @NonNull
  public final Button btnReportar;

  @NonNull
  public final Button btnUsd;

  @NonNull
  public final LinearLayout contTabla;

  @NonNull
  public final LinearLayout llPropiedades;

  /**
   * Not a child view: bind fills it with the root itself, so it is the object getRoot() returns.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvBannerSaldo;

  @NonNull
  public final TextView tvCondominio;

  @NonNull
  public final TextView tvCuotas;

  @NonNull
  public final TextView tvDeuda;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvSaldoFavor;

  @NonNull
  public final TextView tvTasa;

  @NonNull
  public final TextView tvUltimo;

  /**
   * Private; bind is the only caller, and only after every lookup has succeeded.
   */
  private FragmentDeudaBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout bannerSaldo, @NonNull Button btnAplicarSaldo, @NonNull Button btnBs,
      @NonNull Button btnReportar, @NonNull Button btnUsd, @NonNull LinearLayout contTabla,
      @NonNull LinearLayout llPropiedades, @NonNull SwipeRefreshLayout refresh,
      @NonNull TextView tvBannerSaldo, @NonNull TextView tvCondominio, @NonNull TextView tvCuotas,
      @NonNull TextView tvDeuda, @NonNull TextView tvNombre, @NonNull TextView tvSaldoFavor,
      @NonNull TextView tvTasa, @NonNull TextView tvUltimo) {
    this.rootView = rootView;
    this.bannerSaldo = bannerSaldo;
    this.btnAplicarSaldo = btnAplicarSaldo;
    this.btnBs = btnBs;
    this.btnReportar = btnReportar;
    this.btnUsd = btnUsd;
    this.contTabla = contTabla;
    this.llPropiedades = llPropiedades;
    this.refresh = refresh;
    this.tvBannerSaldo = tvBannerSaldo;
    this.tvCondominio = tvCondominio;
    this.tvCuotas = tvCuotas;
    this.tvDeuda = tvDeuda;
    this.tvNombre = tvNombre;
    this.tvSaldoFavor = tvSaldoFavor;
    this.tvTasa = tvTasa;
    this.tvUltimo = tvUltimo;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeudaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeudaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout parameters; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_deuda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeudaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so when a check breaks out, id still names the view that was
    // absent, and the views after it are never searched. findChildViewById casts to the declared
    // type, so a view with the right id but another class throws ClassCastException here instead
    // of reaching the null check.
    missingId: {
      id = R.id.bannerSaldo;
      LinearLayout bannerSaldo = ViewBindings.findChildViewById(rootView, id);
      if (bannerSaldo == null) {
        break missingId;
      }

      id = R.id.btnAplicarSaldo;
      Button btnAplicarSaldo = ViewBindings.findChildViewById(rootView, id);
      if (btnAplicarSaldo == null) {
        break missingId;
      }

      id = R.id.btnBs;
      Button btnBs = ViewBindings.findChildViewById(rootView, id);
      if (btnBs == null) {
        break missingId;
      }

      id = R.id.btnReportar;
      Button btnReportar = ViewBindings.findChildViewById(rootView, id);
      if (btnReportar == null) {
        break missingId;
      }

      id = R.id.btnUsd;
      Button btnUsd = ViewBindings.findChildViewById(rootView, id);
      if (btnUsd == null) {
        break missingId;
      }

      id = R.id.contTabla;
      LinearLayout contTabla = ViewBindings.findChildViewById(rootView, id);
      if (contTabla == null) {
        break missingId;
      }

      id = R.id.llPropiedades;
      LinearLayout llPropiedades = ViewBindings.findChildViewById(rootView, id);
      if (llPropiedades == null) {
        break missingId;
      }

      // refresh is the root view, which a child lookup does not search, so it is taken by a cast;
      // a layout root of any other type throws ClassCastException here.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvBannerSaldo;
      TextView tvBannerSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerSaldo == null) {
        break missingId;
      }

      id = R.id.tvCondominio;
      TextView tvCondominio = ViewBindings.findChildViewById(rootView, id);
      if (tvCondominio == null) {
        break missingId;
      }

      id = R.id.tvCuotas;
      TextView tvCuotas = ViewBindings.findChildViewById(rootView, id);
      if (tvCuotas == null) {
        break missingId;
      }

      id = R.id.tvDeuda;
      TextView tvDeuda = ViewBindings.findChildViewById(rootView, id);
      if (tvDeuda == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tvSaldoFavor;
      TextView tvSaldoFavor = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldoFavor == null) {
        break missingId;
      }

      id = R.id.tvTasa;
      TextView tvTasa = ViewBindings.findChildViewById(rootView, id);
      if (tvTasa == null) {
        break missingId;
      }

      id = R.id.tvUltimo;
      TextView tvUltimo = ViewBindings.findChildViewById(rootView, id);
      if (tvUltimo == null) {
        break missingId;
      }

      // rootView and refresh are the same object, passed twice.
      return new FragmentDeudaBinding((SwipeRefreshLayout) rootView, bannerSaldo,
          btnAplicarSaldo, btnBs, btnReportar, btnUsd, contTabla, llPropiedades, refresh,
          tvBannerSaldo, tvCondominio, tvCuotas, tvDeuda, tvNombre, tvSaldoFavor, tvTasa,
          tvUltimo);
    }
    // getResourceName gives the id's full name, in package:type/entry form, for the message; it
    // throws Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
