/*
 * Shows a full-screen two-column picker of provinces and their cities, and saves the city the user
 * clicks into AppConfig2. initViews reads the saved province and city codes, then initProvinceGrid
 * loads the province list and the code-to-cities map from RegionManager, and only after that does
 * initCityGrid fill the city column, since it relies on columnWidth, regions and cityMap set by
 * the province step. Each change of province selection calls showCities, which swaps the city data
 * and resizes the city grid. A click on a city goes to applyRegion, which writes the codes,
 * reloads area channels and notifies the listener given to setRegionListener.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Map;

public class RegionSelectDialog extends BaseDialogFragment {

   /**
    * Shared instance built lazily by getInstance and set back to null in onDestroy, so the next
    * getInstance call creates a fresh dialog.
    */
   public static RegionSelectDialog instance;
   public int columnWidth;
   public ArrayList regions;
   public Map<String, ArrayList> cityMap;
   /**
    * Index into regions of the province whose cities are shown; it starts at the saved province's
    * position, or 0 when none matches.
    */
   public int selectedRegionIndex;

   public AppConfig2 regionPrefs;

   public String selectedProvinceCode;
   public String selectedCityCode;

   public VerticalGridView provinceGrid;
   public ProvincePresenter provinceAdapter;
   /**
    * Last focus state applied to province item styles; the focus listener restyles only when a
    * callback reports a different state.
    */
   public boolean provinceFocusing = false;

   public VerticalGridView cityGrid;
   public CityAdapter cityAdapter;
   public boolean cityFocusing = false;

   public Dismissible dialogHandle;

   public SizeChangeListener regionListener;

   /**
    * Caller-supplied value that is handed back unchanged through onSizeChanged in applyRegion.
    */
   public int selectedIndex;

   public static RegionSelectDialog getInstance() {
      if (instance == null) {
         instance = new RegionSelectDialog();
         instance.setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
      }
      return instance;
   }


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The view is scaled by ScreenAdapter before initViews looks up and sizes its children.
      View view = inflater.inflate(R.layout.dialog_fragment_provice, null);
      ScreenAdapter.getInstance().scaleView(view);
      initViews(view);
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Both grids are assigned in initViews, so this assumes onCreateView ran before destruction.
      cityGrid.clearFocus();
      provinceGrid.clearFocus();
      instance = null;
   }

   @Override
   public void onDismiss(DialogInterface dialogInterface) {
      super.onDismiss(dialogInterface);
      // Passes the dismissal on to the handle set through setDialogHandle, when one was set.
      if (dialogHandle != null) {
         dialogHandle.dismiss();
      }
   }


   @SuppressLint("RestrictedApi")
   public final void initProvinceGrid() {
      regions = RegionManager.getInstance().getProvinces();
      // A null province list becomes empty, so the search loop below runs zero times and the index
      // stays 0.
      if (regions == null) {
         regions = new ArrayList();
      }
      cityMap = RegionManager.getInstance().getRegionMap();
      selectedRegionIndex = 0;
      // Takes the first province whose code equals the saved province code; with no match the
      // first row stays selected.
      for (int i = 0; i < regions.size(); i++) {
         if (((ProRegionEntity) regions.get(i)).getCode().equals(selectedProvinceCode)) {
            selectedRegionIndex = i;
            break;
         }
      }
      // The scaled width is kept in a field because initCityGrid gives the city grid the same
      // column width.
      columnWidth = ScreenAdapter.getInstance().scaleWidth(525);
      provinceGrid.setNumColumns(1);
      provinceGrid.setColumnWidth(columnWidth);
      provinceGrid.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ALIGNED);
      provinceGrid.requestFocus();
      provinceGrid.setOnChildSelectedListener(new OnChildSelectedListener() {
         @Override
         public void onChildSelected(ViewGroup grid, View view, int position, long l) {
            if (provinceAdapter != null) {
               // Only the adapter's remembered position changes here, so both the old and the new
               // row are restyled, each using whether the grid currently has focus, and then the
               // city column is refilled for the new province.
               int previousIndex = provinceAdapter.getSelectedPosition();
               provinceAdapter.setSelectedPosition(position);
               provinceAdapter.updateItemStyle((ProvincePresenter.ProvinceViewHolder) provinceAdapter.getViewHolder(previousIndex), provinceGrid.hasFocus(), previousIndex);
               provinceAdapter.updateItemStyle((ProvincePresenter.ProvinceViewHolder) provinceAdapter.getViewHolder(position), provinceGrid.hasFocus(), position);
               showCities(position);
            }
         }
      });
      provinceAdapter = new ProvincePresenter(context);
      provinceAdapter.setData(regions);
      provinceGrid.setAdapter(provinceAdapter);
      // Restores the saved province, e.g. a match found at index 4 leaves row 4 selected when the
      // dialog opens.
      provinceGrid.setSelectedPosition(selectedRegionIndex);
      provinceAdapter.setOnItemFocusListener(new OnItemFocusListener() {
         @Override
         public void onItemFocus(View view, BaseAdapter2.ItemHolder itemHolder, Object item, int position, boolean hasFocus) {
            if (hasFocus != provinceFocusing) {
               provinceAdapter.updateItemStyle((ProvincePresenter.ProvinceViewHolder) itemHolder, hasFocus, position);
               provinceFocusing = hasFocus;
            }
         }
      });
      provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object item) {

         }
      });
      provinceAdapter.setOnItemLongClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object item) {

         }
      });

      // Moving right from the focused province hands focus to the city list.
      provinceAdapter.setItemBindListener(new ItemBindListener() {
         @Override
         public boolean onItemKey(View itemView, BaseAdapter2.ItemHolder itemHolder, int position) {
            // When this listener receives 2 while the province grid holds focus, the selected
            // province row is marked so it stays highlighted, focus moves to the city grid, and
            // true is returned so the event counts as handled even if cityGrid is null.
            if (position == 2 && provinceGrid.hasFocus()) {
               if (cityGrid != null) {
                  provinceAdapter.markFocused((ProvincePresenter.ProvinceViewHolder) itemHolder, provinceAdapter.getSelectedPosition());
                  cityGrid.requestFocus();
               }
               return true;
            }
            return false;
         }
      });
   }


   public final void initCityGrid() {
      cityGrid.setNumColumns(1);
      // Reuses columnWidth from initProvinceGrid, which is why the province grid must be set up
      // first.
      cityGrid.setColumnWidth(columnWidth);
      cityGrid.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ALIGNED);
      cityAdapter = new CityAdapter(context);
      cityGrid.setAdapter(cityAdapter);
      // Runs after the adapter is attached because showCities writes into cityAdapter and selects
      // a row in cityGrid.
      showCities(selectedRegionIndex);
      cityGrid.setOnChildSelectedListener(new OnChildSelectedListener() {
         @Override
         public void onChildSelected(ViewGroup grid, View view, int position, long l) {
            if (cityAdapter != null) {
               // Same restyle of old and new rows as in the province grid, using the adapter's
               // focus index instead of a selected position.
               int selectedPosition = cityAdapter.getFocusIndex();
               cityAdapter.setFocusIndex(position);
               cityAdapter.updateItemState((CityAdapter.CityViewHolder) cityAdapter.getViewHolder(selectedPosition), cityGrid.hasFocus(), selectedPosition);
               cityAdapter.updateItemState((CityAdapter.CityViewHolder) cityAdapter.getViewHolder(position), cityGrid.hasFocus(), position);
            }
         }
      });
      cityAdapter.setOnItemFocusListener(new OnItemFocusListener() {
         @Override
         public void onItemFocus(View view, BaseAdapter2.ItemHolder itemHolder, Object item, int position, boolean hasFocus) {
            if (hasFocus != cityFocusing) {
               cityAdapter.updateItemState((CityAdapter.CityViewHolder) itemHolder, hasFocus, position);
               cityFocusing = hasFocus;
            }
         }
      });
      cityAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object item) {
            // A click and a long click on a city both save it.
            applyRegion(position, item);
         }
      });
      cityAdapter.setOnItemLongClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object item) {
            applyRegion(position, item);
         }
      });

      // Moving left from the focused city hands focus back to the province list.
      cityAdapter.setItemBindListener(new ItemBindListener() {
         @Override
         public boolean onItemKey(View itemView, BaseAdapter2.ItemHolder itemHolder, int position) {
            // When this listener receives 0 while the city grid holds focus, focus goes back to
            // the province grid; the province selection is unchanged, so the city list stays as it
            // is.
            if (position == 0 && cityGrid.hasFocus()) {
               if (provinceGrid != null) {
                  provinceGrid.requestFocus();
               }
               return true;
            }
            return false;
         }
      });
   }

   public void initViews(View view) {
      provinceGrid = view.findViewById(R.id.province_id);
      cityGrid = view.findViewById(R.id.city_id);
      regionPrefs = AppConfig2.getInstance();
      // The values from getAppChannel and getAppSign act as defaults and are replaced by the
      // stored city and province codes whenever those are non-empty.
      selectedCityCode = regionPrefs.getAppChannel();
      selectedProvinceCode = regionPrefs.getAppSign();
      if (!regionPrefs.getCityCode().isEmpty()) {
         selectedCityCode = regionPrefs.getCityCode();
      }
      if (!regionPrefs.getProvinceCode().isEmpty()) {
         selectedProvinceCode = regionPrefs.getProvinceCode();
      }
      // The province step must run first; it sets the fields the city step reads.
      initProvinceGrid();
      initCityGrid();
   }

   public final void applyRegion(int position, Object item) {
      // The checked mark moves even when the item is null and nothing is saved.
      cityAdapter.setCheckedPosition(position);
      ProRegionEntity city = (ProRegionEntity) item;
      if (city != null) {
         // An empty city code leaves the stored city code as it was.
         if (!city.getCode().isEmpty()) {
            selectedCityCode = city.getCode();
            regionPrefs.setCityCode(city.getCode());
         }
         // A parent code of "CN" makes the item its own province: code "A" with parent "CN" stores
         // "A", while code "B" with parent "P" stores "P".
         if (!city.getParentCode().equals("CN")) {
            regionPrefs.setProvinceCode(city.getParentCode());
         } else {
            regionPrefs.setProvinceCode(city.getCode());
         }
         // Channels reload after both codes are written, then the listener gets the shown province
         // index and the caller's value; regionListener must be set before any city is clicked.
         ChannelGroupManager.getInstance().loadAreaChannels();
         regionListener.onSizeChanged(selectedRegionIndex, selectedIndex);
      }
   }

   @Override
   public void showDialogNow(FragmentManager host, String tag) {
      super.showDialogNow(host, tag);
   }

   public void setRegionListener(SizeChangeListener listener, int index) {
      regionListener = listener;
      selectedIndex = index;
   }

   @Override
   public void showDialog(FragmentManager host, String tag) {
      super.showDialog(host, tag);
   }

   public void setDialogHandle(Dismissible dialogHandle) {
      this.dialogHandle = dialogHandle;
   }

   public final void showCities(int provinceIndex) {
      // An index past the end leaves the city column unchanged.
      if (provinceIndex >= regions.size()) {
         return;
      }
      selectedRegionIndex = provinceIndex;
      ProRegionEntity region = (ProRegionEntity) regions.get(provinceIndex);
      ArrayList cities = cityMap.get(region.getCode());
      int selectedCityIndex = 0;
      // With an empty city list the previous adapter data and height remain, and row 0 is
      // selected.
      if (cities.size() > 0) {
         cityAdapter.setData(cities);
         cityAdapter.notifyDataSetChanged();
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cityGrid.getLayoutParams();
         // Height is 90 per city below seven cities, e.g. 4 cities give a scaled 360; seven or
         // more use a fixed scaled 629.
         if (cities.size() < 7) {
            params.height = ScreenAdapter.getInstance().scaleHeight(cities.size() * 90);
         } else {
            params.height = ScreenAdapter.getInstance().scaleHeight(629);
         }
         cityGrid.setLayoutParams(params);

         // Puts the checked mark on the saved city; with no match nothing is checked and row 0 is
         // selected.
         for (int i = 0; i < cities.size(); i++) {
            if (((ProRegionEntity) cities.get(i)).getCode().equals(selectedCityCode)) {
               cityAdapter.setCheckedPosition(i);
               selectedCityIndex = i;
               break;
            }
         }
      }
      cityGrid.setSelectedPosition(selectedCityIndex);

   }


}
