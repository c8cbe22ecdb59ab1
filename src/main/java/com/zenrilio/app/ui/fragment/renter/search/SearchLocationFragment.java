/*
 * Lets a renter type a place name and pick one of the matching places to start a listing search.
 * Every change of the search text sends a location lookup that also carries the last known
 * coordinates when DataManager has them, and the reply is handed to the list adapter. Clearing the
 * text hides the list and sends nothing. Picking a row builds a Search from that place's
 * coordinates, named after its city, and adds SearchResultFragment to the same container that
 * holds this screen.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterLocationSearch;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.LocationSearch;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.location.LocationSearchRequest;
import com.zenrilio.app.model.location.LocationSearchTerm;
import com.zenrilio.app.model.location.LocationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Free-text place search of the renter's home screen. Each change of the text looks the places up
 * (near the last known location when there is one); picking a place opens the search results
 * around it, in the container that holds this screen.
 */
@EFragment(R.layout.fragment_search_location)
public class SearchLocationFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected SearchView searchView;
    @ViewById
    protected RecyclerView rvResults;

    /**
     * Created in initView, so it exists only once the view is bound; the lookup reply and row taps
     * both go through it.
     */
    private AdapterLocationSearch adapter;

    /**
     * Builds the subclass SearchLocationFragment_, whose view binding fills the view fields and
     * calls initView; a plain new SearchLocationFragment would leave those fields null.
     */
    public static SearchLocationFragment newInstance() {
        return SearchLocationFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        rvResults.setHasFixedSize(true);
        rvResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterLocationSearch(getActivity());
        // A tapped row arrives here as a Location and goes straight to openResults.
        adapter.setListener(this::openResults);
        rvResults.setAdapter(adapter);
        searchView.setOnQueryTextListener(this);
        // Passing false expands the search view at once, so the user can type without tapping its
        // icon first.
        searchView.setIconified(false);
    }

    @Click
    public void ivBack() {
        // The search view holds the keyboard focus, so the keyboard is dismissed before leaving.
        SHOUtils.dismissKeyboard(getActivity(), searchView);
        onBackPressed();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Results already follow every change of the text.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // An empty text hides the list and sends no request; the old rows stay in the adapter and
        // show again as soon as text is typed, until the next reply arrives.
        if (s.length() == 0) {
            rvResults.setVisibility(View.GONE);
        } else {
            rvResults.setVisibility(View.VISIBLE);
            findLocation(s);
        }
        return true;
    }

    private void openResults(Location location) {
        SHOUtils.dismissKeyboard(getActivity(), searchView);
        // Only latitude and longitude go into the search itself; the city is kept as its location
        // name.
        Search search = new Search(new LocationSearch(location.getLatitude(), location.getLongitude()));
        search.setLocationName(location.getCity());
        // The parent of this fragment's root view is the container it was added to, so the results
        // screen lands in that same container.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                SearchResultFragment.newInstance(new ListingSearchRequest(search)), true);
    }

    private void findLocation(String term) {
        // With no last known location both coordinates are null and the lookup carries only the
        // term; otherwise it sends that position along with the term.
        Double latitude = DataManager.getInstance().getLastKnownLocation() != null ? DataManager.getInstance().getLastKnownLocation().getLatitude() : null;
        Double longitude = DataManager.getInstance().getLastKnownLocation() != null ? DataManager.getInstance().getLastKnownLocation().getLongitude() : null;
        LocationSearchRequest request = new LocationSearchRequest(new LocationSearchTerm(term, latitude, longitude));
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .searchLocation(request).enqueue(new SHOCallback<LocationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<LocationsData>> call, Response<SHOBaseResponse<LocationsData>> response) {
                // The reply can come back after the user has left this screen; the adapter is then
                // left alone.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                adapter.setNewDataSet(response.body().data.getLocations());
            }

            @Override
            public void onError(Call<SHOBaseResponse<LocationsData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }
}
