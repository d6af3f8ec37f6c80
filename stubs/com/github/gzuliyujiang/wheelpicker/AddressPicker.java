/*
 * Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang:WheelPicker): a bottom dialog with
 * three linked wheels (province, city, county) over a small built-in table with real administrative
 * codes; 确定 hands the picked three to the listener.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

/**
 * Only the four provinces in TABLE, with a few cities and districts each, can be picked in this
 * stub, whereas AndroidPicker's AddressPicker loads the full national list from a data file it
 * bundles.
 */
public class AddressPicker extends ModalPicker {

    /**
     * Per province: {code, name}, then per city {code, name, county code, county name, ...}.
     */
    private static final String[][][] TABLE = {
            {{"110000", "北京市"},
                    {"110100", "北京市", "110101", "东城区", "110102", "西城区", "110105", "朝阳区", "110108", "海淀区"}},
            {{"310000", "上海市"},
                    {"310100", "上海市", "310101", "黄浦区", "310104", "徐汇区", "310115", "浦东新区"}},
            {{"330000", "浙江省"},
                    {"330100", "杭州市", "330102", "上城区", "330106", "西湖区"},
                    {"330200", "宁波市", "330203", "海曙区", "330205", "江北区"}},
            {{"440000", "广东省"},
                    {"440100", "广州市", "440103", "荔湾区", "440104", "越秀区", "440106", "天河区"},
                    {"440300", "深圳市", "440303", "罗湖区", "440304", "福田区", "440305", "南山区"}},
    };

    private final NumberPicker mProvince;
    private final NumberPicker mCity;
    private final NumberPicker mCounty;
    private OnAddressPickedListener mListener;

    public AddressPicker(Activity activity) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        mProvince = wheel(activity, row);
        mCity = wheel(activity, row);
        mCounty = wheel(activity, row);
        setBody(row);
        String[] provinces = new String[TABLE.length];
        for (int i = 0; i < TABLE.length; i++) {
            provinces[i] = TABLE[i][0][1];
        }
        fill(mProvince, provinces, 0);
        fillCities(0);
        mProvince.setOnValueChangedListener((p, oldVal, newVal) -> fillCities(0));
        mCity.setOnValueChangedListener((p, oldVal, newVal) -> fillCounties(0));
    }

    /** Only mode 0 (province, city, county) exists here. */
    public void setAddressMode(int mode) {
    }

    /** Selects the entries with these names; unknown names select the first. */
    public void setDefaultValue(Object province, Object city, Object county) {
        int p = 0;
        for (int i = 0; i < TABLE.length; i++) {
            if (TABLE[i][0][1].equals(province)) {
                p = i;
            }
        }
        mProvince.setValue(p);
        int c = 0;
        for (int i = 1; i < TABLE[p].length; i++) {
            if (TABLE[p][i][1].equals(city)) {
                c = i - 1;
            }
        }
        fillCities(c);
        String[] counties = TABLE[p][c + 1];
        int k = 0;
        for (int i = 3; i < counties.length; i += 2) {
            if (counties[i].equals(county)) {
                k = (i - 3) / 2;
            }
        }
        fillCounties(k);
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        mListener = listener;
    }

    private void fillCities(int index) {
        String[][] province = TABLE[mProvince.getValue()];
        String[] cities = new String[province.length - 1];
        for (int i = 1; i < province.length; i++) {
            cities[i - 1] = province[i][1];
        }
        fill(mCity, cities, index);
        fillCounties(0);
    }

    private void fillCounties(int index) {
        String[] city = TABLE[mProvince.getValue()][mCity.getValue() + 1];
        String[] counties = new String[(city.length - 2) / 2];
        for (int i = 0; i < counties.length; i++) {
            counties[i] = city[3 + 2 * i];
        }
        fill(mCounty, counties, index);
    }

    @Override
    void onConfirm() {
        if (mListener == null) {
            return;
        }
        String[][] province = TABLE[mProvince.getValue()];
        String[] city = province[mCity.getValue() + 1];
        int k = 2 + 2 * mCounty.getValue();
        mListener.onAddressPicked(new ProvinceEntity(province[0][0], province[0][1]),
                new CityEntity(city[0], city[1]), new CountyEntity(city[k], city[k + 1]));
    }
}
