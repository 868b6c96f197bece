// Stand-in for AndroidPicker (cn.qqtheme.framework): province/city/county picker dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with three linked lists (province, city, county) and a confirm button that reports the
 * checked three. The data classes match city.json: [{"areaId","areaName","cities":[{"areaId",
 * "areaName","counties":[{"areaId","areaName"}]}]}]. A level without entries reports an empty area.
 */
public class AddressPicker {

    public static class Area {
        String areaName = "";

        public String getAreaName() {
            return areaName;
        }

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class Province extends Area {
        ArrayList<City> cities = new ArrayList<>();
    }

    public static class City extends Area {
        ArrayList<County> counties = new ArrayList<>();
    }

    public static class County extends Area {
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private OnAddressPickListener listener;
    private int provinceIndex, cityIndex, countyIndex;
    private ArrayAdapter<Area> cityAdapter, countyAdapter;
    private ListView cityList, countyList;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces != null ? provinces : new ArrayList<Province>();
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the first province/city whose names contain the given texts ("" matches any), then the
     * first county of that city whose name contains the third text; unmatched levels stay at 0.
     */
    public void setSelectedItem(String province, String city, String county) {
        for (int p = 0; p < provinces.size(); p++) {
            if (!contains(provinces.get(p), province)) continue;
            List<City> cities = cities(p);
            for (int c = 0; c < cities.size(); c++) {
                if (!contains(cities.get(c), city)) continue;
                provinceIndex = p;
                cityIndex = c;
                countyIndex = 0;
                List<County> counties = counties(p, c);
                for (int k = 0; k < counties.size(); k++) {
                    if (contains(counties.get(k), county)) {
                        countyIndex = k;
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * This stub draws the three levels as ListViews in an AlertDialog with two buttons, while
     * AndroidPicker shows them as WheelView columns in its own popup.
     */
    public void show() {
        LinearLayout lists = new LinearLayout(activity);
        int height = (int) (240 * activity.getResources().getDisplayMetrics().density);
        ListView provinceList = list(new ArrayList<Area>(provinces), provinceIndex);
        cityList = list(new ArrayList<Area>(cities(provinceIndex)), cityIndex);
        countyList = list(new ArrayList<Area>(counties(provinceIndex, cityIndex)), countyIndex);
        cityAdapter = (ArrayAdapter<Area>) cityList.getAdapter();
        countyAdapter = (ArrayAdapter<Area>) countyList.getAdapter();
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(countyList, new LinearLayout.LayoutParams(0, height, 1));

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                countyIndex = 0;
                refill(cityList, cityAdapter, cities(provinceIndex));
                refill(countyList, countyAdapter, counties(provinceIndex, 0));
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                countyIndex = 0;
                refill(countyList, countyAdapter, counties(provinceIndex, cityIndex));
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countyIndex = position;
            }
        });

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(lists)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null || provinces.isEmpty()) return;
                        List<City> cities = cities(provinceIndex);
                        List<County> counties = counties(provinceIndex, cityIndex);
                        listener.onAddressPicked(provinces.get(provinceIndex),
                                cities.isEmpty() ? new City() : cities.get(cityIndex),
                                counties.isEmpty() ? new County() : counties.get(countyIndex));
                    }
                })
                .show();
    }

    private ListView list(List<Area> items, int checked) {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, items));
        if (checked < items.size()) {
            list.setItemChecked(checked, true);
            list.setSelection(checked);
        }
        return list;
    }

    private static void refill(ListView list, ArrayAdapter<Area> adapter, List<? extends Area> items) {
        adapter.clear();
        adapter.addAll(items);
        list.clearChoices();
        if (!items.isEmpty()) {
            list.setItemChecked(0, true);
            list.setSelection(0);
        }
    }

    private List<City> cities(int p) {
        if (p >= provinces.size() || provinces.get(p).cities == null) return new ArrayList<>();
        return provinces.get(p).cities;
    }

    private List<County> counties(int p, int c) {
        List<City> cities = cities(p);
        if (c >= cities.size() || cities.get(c).counties == null) return new ArrayList<>();
        return cities.get(c).counties;
    }

    private static boolean contains(Area area, String text) {
        return text == null || (area.areaName != null && area.areaName.contains(text));
    }
}
