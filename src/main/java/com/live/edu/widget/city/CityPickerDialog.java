/*
 * Drives a province, city and county cascade of three NumberPicker wheels from the given province
 * list. The constructor fills the province wheel, then showCities fills the city wheel for the
 * current province and calls showCounties, which fills the county wheel for the current city. Each
 * refill therefore runs downward in that order. Changing the province wheel refills both lower
 * wheels from their first entry, changing the city wheel refills only counties, and confirm reads
 * the three wheel indices back into the lists. Empty levels show one blank entry, so no wheel is
 * left with an empty range.
 */
package com.live.edu.widget.city;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.live.edu.R;

import java.util.List;

/**
 * Bottom dialog with three wheels: province, its cities, the city's counties. Confirm reports
 * the picked three (city or county null when the level is empty) and closes it.
 */
public class CityPickerDialog extends Dialog {

    /**
     * Receives objects taken from the lists passed in; province is null only when the province
     * list is empty.
     */
    public interface onCityPickedListener {
        void onPicked(Province selectProvince, City selectCity, County selectCounty);
    }

    private final List<Province> provinces;
    private final NumberPicker provinceWheel, cityWheel, countyWheel;

    public CityPickerDialog(Context context, List<Province> provinces, Province selectProvince,
                            City selectCity, County selectCounty, final onCityPickedListener listener) {
        super(context, R.style.widget_BottomDialog);
        this.provinces = provinces;
        setContentView(R.layout.widget_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout wheels = (LinearLayout) findViewById(R.id.widget_picker_wheels);
        provinceWheel = addWheel(context, wheels);
        cityWheel = addWheel(context, wheels);
        countyWheel = addWheel(context, wheels);

        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        // indexOf gives -1 when the initial province is null or not in the list, and max turns
        // that into the first entry.
        fill(provinceWheel, names, Math.max(provinces.indexOf(selectProvince), 0));
        // Only this first fill preselects the given city and county; later refills pass null and
        // start at index 0.
        showCities(selectCity, selectCounty);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties(null);
            }
        });
        findViewById(R.id.widget_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widget_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel values are list indices, and they stay valid because every refill sets the
                // range to the list size.
                Province province = provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
                City city = getCity();
                County county = null;
                // A city with no counties still shows one blank row, so index 0 of that wheel must
                // not be looked up.
                if (city != null && !city.getCounties().isEmpty()) {
                    county = city.getCounties().get(countyWheel.getValue());
                }
                dismiss();
                if (listener != null) {
                    listener.onPicked(province, city, county);
                }
            }
        });
    }

    /**
     * Looks up the city under the current province and city wheel values, or null when either list
     * is empty.
     */
    private City getCity() {
        if (provinces.isEmpty()) {
            return null;
        }
        List<City> cities = provinces.get(provinceWheel.getValue()).getCities();
        return cities.isEmpty() ? null : cities.get(cityWheel.getValue());
    }

    private void showCities(City selectCity, County selectCounty) {
        // cities is null only when there are no provinces; an empty city list gives zero names and
        // so one blank row.
        List<City> cities = provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue()).getCities();
        int size = cities == null ? 0 : cities.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        fill(cityWheel, names, cities == null ? 0 : Math.max(cities.indexOf(selectCity), 0));
        // The county wheel depends on the city just selected, so it must be refilled after the
        // city wheel.
        showCounties(selectCounty);
    }

    private void showCounties(County selectCounty) {
        City city = getCity();
        List<County> counties = city == null ? null : city.getCounties();
        int size = counties == null ? 0 : counties.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        fill(countyWheel, names, counties == null ? 0 : Math.max(counties.indexOf(selectCounty), 0));
    }

    private static NumberPicker addWheel(Context context, LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Replaces a wheel's entries and selects index, which callers keep within 0 to names.length -
     * 1 or 0 when empty.
     */
    private static void fill(NumberPicker wheel, String[] names, int index) {
        // Dropping the old labels first keeps the range change from indexing a label array shorter
        // than the new range, e.g. going from 3 cities to 20.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(names.length - 1, 0));
        // An empty level gets one blank label so the range 0 to 0 has a matching array.
        wheel.setDisplayedValues(names.length > 0 ? names : new String[]{""});
        wheel.setValue(index);
        // Wrapping stays off for every level after each refill.
        wheel.setWrapSelectorWheel(false);
    }
}
