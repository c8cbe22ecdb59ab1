/*
 * Concrete subclass of SetUserAddressFragment that restores the previousValue argument, inflates
 * the layout, binds the @ViewById views and wires the back and enter buttons before calling
 * initView. onCreate briefly installs this fragment's OnViewChangedNotifier, so init_ registers
 * the fragment with it and reads the arguments before super.onCreate runs. onViewCreated fires the
 * notifier, which leads to onViewChanged. FragmentBuilder_ stores previousValue as a parcelable
 * under PREVIOUS_VALUE_ARG, the same key that injectFragmentArguments_ reads.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Address;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserAddressFragment_ extends SetUserAddressFragment implements HasViews, OnViewChangedListener {
  public static final String PREVIOUS_VALUE_ARG = "previousValue";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This swap and restore limits the fragment's own notifier to the span of init_ and
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments are injected here, before super.onCreate, so previousValue is already set when any
    // base lifecycle code or initView reads it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // There is no view before onCreateView or after onDestroyView, so every lookup returns null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Falls back to inflating fragment_set_user_address unattached when the superclass returns no
    // view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_set_user_address, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound view; the fields stay null until the next onViewChanged.
    contentView_ = null;
    ivBack = null;
    tvSave = null;
    etAddressLine1 = null;
    etAddressLine2 = null;
    etCity = null;
    etState = null;
    etPostalCode = null;
    spinner = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers the lookups, the click wiring and initView once the view exists.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    ivBack = hasViews.internalFindViewById(R.id.ivBack);
    tvSave = hasViews.internalFindViewById(R.id.tvSave);
    etAddressLine1 = hasViews.internalFindViewById(R.id.etAddressLine1);
    etAddressLine2 = hasViews.internalFindViewById(R.id.etAddressLine2);
    etCity = hasViews.internalFindViewById(R.id.etCity);
    etState = hasViews.internalFindViewById(R.id.etState);
    etPostalCode = hasViews.internalFindViewById(R.id.etPostalCode);
    spinner = hasViews.internalFindViewById(R.id.spinner);
    {
      View view = hasViews.internalFindViewById(R.id.ivBack);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetUserAddressFragment_.this.ivBack();
          }
        });
      }
    }
    {
      // btnEnter has no field of its own; it is looked up only so the click handler can be
      // attached.
      View view = hasViews.internalFindViewById(R.id.btnEnter);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetUserAddressFragment_.this.btnEnter();
          }
        });
      }
    }
    // Runs last so that setupSpinner and loadValue find the views bound.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // When there are no arguments, or the key is missing, previousValue keeps its current value,
    // which is null on a new instance.
    if (args_ != null) {
      if (args_.containsKey(PREVIOUS_VALUE_ARG)) {
        previousValue = ((Address) args_.getParcelable(PREVIOUS_VALUE_ARG));
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SetUserAddressFragment> {
    @Override
    public SetUserAddressFragment build() {
      SetUserAddressFragment_ fragment_ = new SetUserAddressFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ previousValue(Address previousValue) {
      // A null address is still stored under the key, so containsKey is true and previousValue is
      // injected as null.
      args.putParcelable(PREVIOUS_VALUE_ARG, previousValue);
      return this;
    }
  }
}
