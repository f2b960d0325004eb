/*
 * Search screen for POIs on the map. Text typed in the search box reaches SearchResultAdapter
 * through SearchTextWatcher. Item choices arrive as messages on messageHandler, which is handed to
 * the adapter, and SearchMessageCallback routes them back here. Each chosen POI is added to the
 * adapter's history and the keyboard is hidden. A detail choice returns the POI through
 * deliverResult under key_SearchFragment_poi, while a path choice pushes a PathDetailFragment from
 * the current location. History is saved on onStop, and the views bound in onCreateView must exist
 * before any handler or onResume runs.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.aliwork.alipng.FragmentResultListener;
import com.alibaba.aliwork.alipng.MapFragment;
import com.alibaba.aliwork.alipng.MapState2;
import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.search.data.SaveSearchRequest;
import com.alibaba.aliwork.alipng.search.ui.SearchResultAdapter;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.mteam.blelocater.service.LocationData;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class PoiSearchFragment extends MapFragment implements View.OnClickListener {
    /**
     * Package-visible so SearchTextWatcher can call performSearch; it stays null until
     * onCreateView runs.
     */
    SearchResultAdapter adapter;
    Handler.Callback handlerCallback;
    private View clearButton;
    private ListView listView;
    private View clearHistoryButton;
    private View searchIcon;
    private Handler messageHandler;
    private EditText searchInput;

    public PoiSearchFragment(MapState2 mapState, FragmentResultListener resultListener) {
        super(mapState, resultListener);
        // The Handler is built before any view exists, so a message that arrives before
        // onCreateView would find adapter and searchInput still null.
        this.handlerCallback = new SearchMessageCallback(this);
        this.messageHandler = new Handler(this.handlerCallback);
    }

    /**
     * Handles message 0: logs the click, records the POI in history, hides the keyboard and
     * returns the POI as a detail result; unlike onSearchItemClick it saves no search and logs no
     * tracking id.
     */
    void selectSearchResult(POIInfo poi) {
        TBS.Adv.ctrlClicked(CT.ListItem, "Search", poi.nameCN);
        this.adapter.addToHistory(poi);
        this.hideSoftKeyboard();
        this.showPoiDetail(poi);
    }

    /**
     * Handles message 2: the same steps as selectSearchResult, except that it starts a route
     * instead of returning the POI.
     */
    void selectPathPlanning(POIInfo poi) {
        TBS.Adv.ctrlClicked(CT.ListItem, "Path planning", poi.nameCN);
        this.adapter.addToHistory(poi);
        this.hideSoftKeyboard();
        this.startRouteTo(poi);
    }

    /**
     * Handles message 1: before the usual keyboard, history and detail steps, it saves the POI
     * name as a search and logs an extra click carrying the tracking id.
     */
    final void onSearchItemClick(POIInfo poi) {
        new SaveSearchRequest().saveSearch(poi.nameCN, null);
        TBS.Adv.ctrlClicked(CT.ListItem, "Search", XyjApplication.trackingId, poi.nameCN);
        TBS.Adv.ctrlClicked(CT.ListItem, "Search", poi.nameCN);
        this.hideSoftKeyboard();
        this.adapter.addToHistory(poi);
        this.showPoiDetail(poi);
    }

    /**
     * Handles message 3: history is recorded after startRouteTo, so the POI is kept even when no
     * location is available and only the toast appears.
     */
    final void onPathItemClick(POIInfo poi) {
        new SaveSearchRequest().saveSearch(poi.nameCN, null);
        TBS.Adv.ctrlClicked(CT.ListItem, "Search", XyjApplication.trackingId, poi.nameCN);
        TBS.Adv.ctrlClicked(CT.ListItem, "Path planning", poi.nameCN);
        this.hideSoftKeyboard();
        this.startRouteTo(poi);
        this.adapter.addToHistory(poi);
    }

    @Override public void onStop() {
        super.onStop();
        // Persists whatever the selection handlers added to the history, each time the fragment
        // stops.
        this.adapter.saveHistory();
    }

    private void showPoiDetail(POIInfo poi) {
        Bundle result = new Bundle();
        // The listener reads the chosen POI back under this key; the back button instead delivers
        // null, which carries no POI.
        result.putSerializable("key_SearchFragment_poi", poi);
        this.deliverResult(result);
    }

    private void startRouteTo(POIInfo poi) {
        LocationData location = this.getMapController().getLocation();
        // With no current location no route can start, so a short toast is shown and this screen
        // stays open.
        if(location == null) {
            Toast.makeText(this.getActivity(), "暂时无法获取您的位置信息", Toast.LENGTH_SHORT).show();
        }
        else {
            LocationData destination = RouteUtils.poiToLocation(poi);
            // The route runs from the current location to the POI as converted by
            // RouteUtils.poiToLocation, and the new fragment goes into aliglmap_container.
            this.push(new PathDetailFragment(this.getMapController(), this, location, destination, 0), R.id.aliglmap_container, true);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Focus goes to the search box first. toggleSoftKeyboard then toggles the soft keyboard, which
     * hides it if it is already up.
     */
    @Override public void onResume() {
        super.onResume();
        // Focusable in touch mode is needed too, since requestFocus fails in touch mode for a view
        // that is only focusable.
        this.searchInput.setFocusable(true);
        this.searchInput.setFocusableInTouchMode(true);
        this.searchInput.requestFocus();
        this.toggleSoftKeyboard();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.aliglmap_layout_search, null);
        root.findViewById(R.id.btn_back).setOnClickListener(this);
        this.listView = (ListView)root.findViewById(R.id.list_search);
        // The adapter gets messageHandler so that its item actions reach SearchMessageCallback; it
        // must exist before the watcher is added, because every text change calls performSearch.
        this.adapter = new SearchResultAdapter(this.getMapController(), this.getActivity(), this.messageHandler);
        this.listView.setAdapter(this.adapter);
        this.searchInput = (EditText)root.findViewById(R.id.edit);
        this.clearButton = root.findViewById(R.id.btn_editclear);
        this.clearButton.setOnClickListener(this);
        this.searchIcon = root.findViewById(R.id.img_icon_search);
        this.clearHistoryButton = root.findViewById(R.id.btn_clear_history);
        this.clearHistoryButton.setOnClickListener(this);
        // Added last, once clearButton, searchIcon and clearHistoryButton are set, because
        // updateClearButtons uses all three.
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        return root;
    }

    /**
     * Toggles the soft keyboard with HIDE_NOT_ALWAYS as the hide flag.
     */
    public void toggleSoftKeyboard() {
        ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard for the search box's window.
     */
    public void hideSoftKeyboard() {
        ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_back: {
                this.deliverResult(null);
                this.hideSoftKeyboard();
                break;
            }
            case R.id.btn_editclear: {
                // Setting empty text fires SearchTextWatcher, which restores the empty-state
                // buttons and searches for the empty string, just as a typed edit would.
                this.clearSearchText();
                break;
            }
            case R.id.btn_clear_history: {
                this.adapter.clearHistory();
                // The button takes no space until the text becomes empty again.
                this.clearHistoryButton.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * An empty query shows the search icon and the clear-history button.
     */
    void updateClearButtons(String text) {
        // TextUtils.isEmpty counts null and "" as empty, but a query of only spaces counts as text
        // and hides the history button.
        boolean isEmpty = TextUtils.isEmpty(text);
        if(isEmpty) {
            // INVISIBLE keeps the clear button's space in the layout, whereas the history button
            // uses GONE and gives its space up.
            this.clearButton.setVisibility(View.INVISIBLE);
            this.searchIcon.setVisibility(View.VISIBLE);
            this.clearHistoryButton.setVisibility(View.VISIBLE);
        }
        else {
            this.clearButton.setVisibility(View.VISIBLE);
            this.searchIcon.setVisibility(View.INVISIBLE);
            this.clearHistoryButton.setVisibility(View.GONE);
        }
    }

    public void clearSearchText() {
        this.searchInput.setText("");
    }
}
