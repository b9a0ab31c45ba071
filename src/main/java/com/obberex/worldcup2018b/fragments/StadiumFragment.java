/*
 * Lists stadiums read from the bundled stadium.json asset and opens a detail screen for the tapped
 * one. onCreateView wires a StadiumAdapter to the stadiums list. loadStadiums then fills that list
 * through loadStadiumJson and toStringList, notifies the adapter and updates the empty-data label.
 * Read or parse errors are only printed, and a banner ad is shown below the list.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.StadiumDetailActivity;
import com.obberex.worldcup2018b.adapter.StadiumAdapter;
import com.obberex.worldcup2018b.object.Stadium;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StadiumFragment extends android.support.v4.app.Fragment {

  private StadiumAdapter stadiumAdapter;
  private TextViewRobotoRegular emptyText;
  private ArrayList<Stadium> stadiums;
  private Context context;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Hides the refresh action in the menu it receives, so that menu must already hold
    // action_refresh or findItem returns null.
    menu.findItem(R.id.action_refresh).setVisible(false);
    super.onCreateOptionsMenu(menu, inflater);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    this.context = getContext();

    View rootView = inflater.inflate(R.layout.frm_stadiums, container, false);

    ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[4]);

    stadiums = new ArrayList<Stadium>();
    emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataStadium);
    ListView stadiumList = (ListView) rootView.findViewById(R.id.rcvStadium);

    stadiumAdapter = new StadiumAdapter(getActivity(), stadiums);
    stadiumList.setAdapter(stadiumAdapter);
    stadiumList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    // Shows the empty label while the list is still empty; loadStadiums below sets it again.
    updateEmptyView();

    stadiumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped Stadium is passed whole as the "stadium" extra, and the custom slide
        // animation replaces the default transition.
        Stadium stadium = (Stadium) stadiumAdapter.getItem(position);
        Intent i = new Intent(getActivity(), StadiumDetailActivity.class);
        i.putExtra("stadium", stadium);
        context.startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
      }
    });

    try {
      loadStadiums();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.layout_adView);
    AdManager.showBannerAd(getActivity(), adContainer);

    return rootView;
  }

  private void loadStadiums() throws IOException, JSONException {
    // The empty label is hidden first. If a JSONException stops the loop, the method exits before
    // the adapter is notified or the label is set again.
    emptyText.setVisibility(View.INVISIBLE);
    stadiums.clear();

    ArrayList<String> info = new ArrayList<>();
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> imageLinks = new ArrayList<>();
    // If the asset cannot be read, loadStadiumJson() returns null and this constructor throws.
    JSONObject jsonObject = new JSONObject(loadStadiumJson());

    // Every entry must have every key read below; getString and getJSONArray throw for a missing
    // key, which ends the whole load.
    JSONArray stadiumsJSON = jsonObject.getJSONArray("stadiums");

    for (int i = 0; i < stadiumsJSON.length(); i++) {

      // Fresh lists for each stadium, so every Stadium gets its own info and images instead of
      // sharing one growing list.
      info = new ArrayList<>();
      images = new ArrayList<>();

      String nameEn = stadiumsJSON.getJSONObject(i).getString("name");
      info = toStringList(info, stadiumsJSON.getJSONObject(i).getJSONArray("info"));
      String detailsEn = stadiumsJSON.getJSONObject(i).getString("details");
      String matchesDetailsEn = stadiumsJSON.getJSONObject(i).getString("matches_details");
      String cityEn = stadiumsJSON.getJSONObject(i).getString("city");
      String city_populationEn = stadiumsJSON.getJSONObject(i).getString("city_population");
      String stadium_capacity = stadiumsJSON.getJSONObject(i).getString("stadium_capacity");
      String locationEn = stadiumsJSON.getJSONObject(i).getString("location");
      String did_you_knowEn = stadiumsJSON.getJSONObject(i).getString("did_you_know");
      String first_matchesEn = stadiumsJSON.getJSONObject(i).getString("first_matches");
      String legacyEn = stadiumsJSON.getJSONObject(i).getString("legacy");
      String videoEn = stadiumsJSON.getJSONObject(i).getString("video");
      String statusEn = stadiumsJSON.getJSONObject(i).getString("status");
      String images_linkEn = stadiumsJSON.getJSONObject(i).getString("images_link");
      images = toStringList(images, stadiumsJSON.getJSONObject(i).getJSONArray("images"));
      String clubEn = stadiumsJSON.getJSONObject(i).getString("club");
      String openedEn = stadiumsJSON.getJSONObject(i).getString("opened");

      Stadium stadium = new Stadium( nameEn, info, detailsEn, images_linkEn, matchesDetailsEn, cityEn, city_populationEn, stadium_capacity, locationEn, did_you_knowEn, first_matchesEn, legacyEn, videoEn, statusEn, images_linkEn, images, clubEn, openedEn);
      stadiums.add(stadium);
    }

    stadiumAdapter.notifyDataSetChanged();
    updateEmptyView();
  }

  private void updateEmptyView() {
    if (stadiums.size() == 0) {
      emptyText.setVisibility(View.VISIBLE);

    } else {
      emptyText.setVisibility(View.INVISIBLE);

    }
  }

  private ArrayList<String> toStringList(ArrayList<String> array, JSONArray list) throws JSONException {
    // Appends the string form of each element to the given list and returns that same list; a null
    // array leaves the list unchanged.
    if (list != null) {
      int len = list.length();
      for (int i = 0; i < len; i++) {
        array.add(list.get(i).toString());
      }
    }
    return array;
  }

  public String loadStadiumJson() {
    String json = null;
    try {

      InputStream is = getActivity().getAssets().open("stadium.json");

      // The buffer is sized from available() and filled by a single read, then decoded as UTF-8.
      // An IOException is printed and yields null.
      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      json = new String(buffer, "UTF-8");


    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }

    return json;

  }
}
