/*
 * Binds the licence-type fragment's views and click handlers once its layout exists, then calls
 * initView. onCreate registers the instance with its own change notifier, and onViewCreated fires
 * that notifier, which runs onViewChanged. FragmentBuilder_ creates instances of this subclass, so
 * newInstance always gets the bound version.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetDriveLicenceTypeFragment_
  extends SetDriveLicenceTypeFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so init_ registers the listener with it, then restores the
    // previous notifier after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view, so lookups return null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating the annotated layout when the parent creates no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_set_drive_licence_type, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the view references so the destroyed hierarchy is not held; onViewChanged rebinds them
    // when the next view is created.
    contentView_ = null;
    ivBack = null;
    spinnerLicenseType = null;
    spinnerCountryOfIssue = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, so views are bound and initView runs only after the parent's
    // onViewCreated.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    ivBack = hasViews.internalFindViewById(R.id.ivBack);
    spinnerLicenseType = hasViews.internalFindViewById(R.id.spinnerLicenseType);
    spinnerCountryOfIssue = hasViews.internalFindViewById(R.id.spinnerCountryOfIssue);
    View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
    // Each click listener is attached only when its view exists in the layout.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SetDriveLicenceTypeFragment_.this.ivBack();
        }

      }
      );
    }
    if (view_btnEnter!= null) {
      view_btnEnter.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SetDriveLicenceTypeFragment_.this.btnEnter();
        }

      }
      );
    }
    // Called last, after every field is bound, because initView and setupSpinner read the
    // spinners.
    initView();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SetDriveLicenceTypeFragment>
  {


    @Override
    public SetDriveLicenceTypeFragment build() {
      SetDriveLicenceTypeFragment_ fragment_ = new SetDriveLicenceTypeFragment_();
      // Hands the builder's argument bundle to the new fragment.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
