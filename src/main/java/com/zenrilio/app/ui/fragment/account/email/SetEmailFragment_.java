/*
 * Reads the email fragment argument, binds the field, button and back view, and wires their clicks
 * once the layout exists. onCreate registers with this instance's notifier and injects the
 * arguments before the parent's onCreate. onViewCreated then runs onViewChanged, which ends with
 * initView. FragmentBuilder_ stores the email under the same key the injector reads.
 */
package com.zenrilio.app.ui.fragment.account.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetEmailFragment_
  extends SetEmailFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Key shared by the builder and the argument injector; it matches the name in the parent's
   * FragmentArg.
   */
  public final static String EMAIL_ARG = "email";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Arguments are injected here, before super.onCreate, so email is set before the parent's
    // onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // No view exists before onCreateView or after onDestroyView, so lookups return null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates the annotated layout when the parent returns no view.
      contentView_ = inflater.inflate(R.layout.fragment_set_email, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Cleared so the fragment holds no references to destroyed views; onViewChanged rebinds them
    // on the next view.
    etEmail = null;
    btnRequestVerificationEmail = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding and initView happen only after the parent's onViewCreated.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    etEmail = hasViews.internalFindViewById(R.id.etEmail);
    btnRequestVerificationEmail = hasViews.internalFindViewById(R.id.btnRequestVerificationEmail);
    View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
    if (view_ivBack!= null) {
      view_ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SetEmailFragment_.this.ivBack();
        }

      }
      );
    }
    // The button is wired only if it is found in the layout.
    if (btnRequestVerificationEmail!= null) {
      btnRequestVerificationEmail.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SetEmailFragment_.this.btnRequestVerificationEmail();
        }

      }
      );
    }
    // Runs after binding because initView writes to etEmail and the button.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // A missing bundle or key leaves email unchanged, so initView skips pre-filling while it is
    // still null.
    if (args_!= null) {
      if (args_.containsKey(EMAIL_ARG)) {
        email = args_.getString(EMAIL_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SetEmailFragment>
  {


    @Override
    public SetEmailFragment build() {
      SetEmailFragment_ fragment_ = new SetEmailFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ email(String email) {
      // Bundle.putString accepts null, so newInstance with a null email stores a null that the
      // injector reads back as null.
      args.putString(EMAIL_ARG, email);
      return this;
    }

  }

}
