/*
 * Six views of the item_aviso layout, a button and five text views under a LinearLayout root, are
 * exposed as typed, non-null fields. Inflating goes through inflate and then bind, which looks
 * each view up by id and calls the private constructor only after all six are found; otherwise it
 * throws a NullPointerException naming the first missing id. bind can also take an item_aviso tree
 * that is already inflated.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvivia.propietario.R;

public final class ItemAvisoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResponder;

  @NonNull
  public final TextView tvAsunto;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvCuerpo;

  @NonNull
  public final TextView tvDe;

  @NonNull
  public final TextView tvNuevo;

  /**
   * Private; bind is the only caller.
   */
  private ItemAvisoBinding(@NonNull LinearLayout rootView, @NonNull Button btnResponder,
      @NonNull TextView tvAsunto, @NonNull TextView tvAvatar, @NonNull TextView tvCuerpo,
      @NonNull TextView tvDe, @NonNull TextView tvNuevo) {
    this.rootView = rootView;
    this.btnResponder = btnResponder;
    this.tvAsunto = tvAsunto;
    this.tvAvatar = tvAvatar;
    this.tvCuerpo = tvCuerpo;
    this.tvDe = tvDe;
    this.tvNuevo = tvNuevo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvisoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from its layout_ attributes; the
    // three-argument overload with a parent avoids that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvisoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the parent only shapes the layout parameters; addView below
    // attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_aviso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvisoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching; if tvCuerpo is missing, the break leaves id at
    // R.id.tvCuerpo, and tvDe and tvNuevo are never searched.
    missingId: {
      id = R.id.btnResponder;
      Button btnResponder = ViewBindings.findChildViewById(rootView, id);
      if (btnResponder == null) {
        break missingId;
      }

      id = R.id.tvAsunto;
      TextView tvAsunto = ViewBindings.findChildViewById(rootView, id);
      if (tvAsunto == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvCuerpo;
      TextView tvCuerpo = ViewBindings.findChildViewById(rootView, id);
      if (tvCuerpo == null) {
        break missingId;
      }

      id = R.id.tvDe;
      TextView tvDe = ViewBindings.findChildViewById(rootView, id);
      if (tvDe == null) {
        break missingId;
      }

      id = R.id.tvNuevo;
      TextView tvNuevo = ViewBindings.findChildViewById(rootView, id);
      if (tvNuevo == null) {
        break missingId;
      }

      return new ItemAvisoBinding((LinearLayout) rootView, btnResponder, tvAsunto, tvAvatar,
          tvCuerpo, tvDe, tvNuevo);
    }
    // Turns the id into its full resource name for the message, so the error names the view rather
    // than giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
