/*
 * Concrete subclass of FreeRentalsHistoryFragment that inflates the layout, looks up the @ViewById
 * views, wires the back button and then calls initView. In onCreate it makes its own
 * OnViewChangedNotifier the current one, so init_ registers this fragment with it. onViewCreated
 * later fires that notifier, and onViewChanged performs the lookups. onDestroyView clears the
 * stored view and every view field. FragmentBuilder_ builds this subclass with any collected
 * arguments.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeRentalsHistoryFragment_ extends FreeRentalsHistoryFragment implements HasViews, OnViewChangedListener {
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to whichever notifier is current, so this fragment's notifier is
    // swapped in first and the previous one is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, so a lookup at those times leaves
    // the field null instead of throwing.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the superclass's view if it builds one; otherwise it inflates the layout without
    // attaching it to the container, which the fragment manager does.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_free_rentals_history, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the fragment holds no views until the next onCreateView and onViewChanged.
    contentView_ = null;
    ivBack = null;
    ivAvatar = null;
    tvDate = null;
    vGreyBar = null;
    tvName = null;
    tvCredits = null;
    progressBarLoadMore = null;
    swipeRefreshLayout = null;
    recyclerView = null;
    emptyState = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only once the view exists, so the lookups and initView see a populated
    // contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    ivBack = hasViews.internalFindViewById(R.id.ivBack);
    ivAvatar = hasViews.internalFindViewById(R.id.ivAvatar);
    tvDate = hasViews.internalFindViewById(R.id.tvDate);
    vGreyBar = hasViews.internalFindViewById(R.id.vGreyBar);
    tvName = hasViews.internalFindViewById(R.id.tvName);
    tvCredits = hasViews.internalFindViewById(R.id.tvCredits);
    progressBarLoadMore = hasViews.internalFindViewById(R.id.progressBarLoadMore);
    swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    emptyState = hasViews.internalFindViewById(R.id.emptyState);
    {
      View view = hasViews.internalFindViewById(R.id.ivBack);
      // The click listener is attached only if the layout contains ivBack.
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            FreeRentalsHistoryFragment_.this.ivBack();
          }
        });
      }
    }
    // Runs the @AfterViews setup last, after every field is bound, because setupTopView and
    // setupRecyclerView dereference those fields.
    initView();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FreeRentalsHistoryFragment> {
    @Override
    public FreeRentalsHistoryFragment build() {
      // Builds the subclass rather than the base class, so view binding still happens; args
      // carries whatever the builder collected.
      FreeRentalsHistoryFragment_ fragment_ = new FreeRentalsHistoryFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
