/*
 * Parses a bundled city-picker JSON resource into a CityDataBean and serves province, city and
 * area names from it for a cascading picker. A single instance is created lazily, and only its
 * construction can trigger the parse. The results live in static fields that every caller shares.
 * After the parse fills provinceNameList, getCityNameList puts a province's cities into
 * cityNameList and citySubListBean, and getAreaNameList lists one city's areas from such a city
 * list.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.caldedex.controller.bean.CityDataBean;
import com.sytero.teacher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LocalJsUtils {

    private static LocalJsUtils instence = null;

    public static LocalJsUtils getInstence(Context context, boolean isFirstLoad) {
        // Only the first call's arguments count: if that call passes isFirstLoad false, this class
        // never parses and cityDataBean stays null.
        if (instence == null) {
            instence = new LocalJsUtils(context, isFirstLoad);
        }
        return instence;
    }

    private LocalJsUtils(Context context, boolean isFirstLoad) {
        if (isFirstLoad) {
            readJs(context.getResources().openRawResource(R.raw.city_picker));
        }
    }

    private void readJs(InputStream resources) {
        try {
            InputStreamReader inputReader = new InputStreamReader(resources, "utf-8");
            inputReader.getEncoding();
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuffer buffer = new StringBuffer();
            String line = null;
            // readLine drops the line breaks, so the lines are joined directly; JSON is
            // unaffected, since breaks between tokens carry no meaning.
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            resources.close();

            String  extra = buffer.toString();
            Log.e("js",extra);
            Gson gson = new Gson();
            // An IOException while reading skips the parse, which leaves cityDataBean null and the
            // name lists empty.
            cityDataBean = gson.fromJson(extra, CityDataBean.class);
            getProvinceNameList(cityDataBean);
            bufReader.close();
            inputReader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static CityDataBean cityDataBean = null;
    public static ArrayList<String> provinceNameList = new ArrayList<>(); // 省份名字
    public static ArrayList<CityDataBean.ProvinceBean.CitySubBean> citySubListBean = null;
    public static ArrayList<String> cityNameList = new ArrayList<>(); // 城市名字
    public static ArrayList<String> areaNameList = new ArrayList<>(); // 区县名字

    public ArrayList<String> getProvinceNameList(CityDataBean cityDataBean) {
        // Appends to the shared list without clearing it; the only call in this class is the one
        // made right after parsing.
        for (int i = 0; i < cityDataBean.citydata.size(); i++) {
            provinceNameList.add(cityDataBean.citydata.get(i).name);
        }
        return provinceNameList;
    }

    public static boolean isExistArea = false;
    public void getCityNameList(CityDataBean cityDataBean, String provinceName) {
        // Both outputs are reset first; if no province matches, cityNameList stays empty while
        // citySubListBean keeps its earlier value.
        isExistArea = false;
        cityNameList.clear();
        for (int i = 0; i < cityDataBean.citydata.size(); i++) {
            if (provinceName.equals(cityDataBean.citydata.get(i).name)) {
                citySubListBean = cityDataBean.citydata.get(i).sub;
                for (int j = 0 ; j < citySubListBean.size() ;j++){
                    cityNameList.add(citySubListBean.get(j).name);
                    // isExistArea becomes true if at least one city of the province has a
                    // non-empty area list.
                    if(citySubListBean.get(j).sub != null && citySubListBean.get(j).sub.size() > 0){
                        isExistArea = true;
                    }
                }
            }
        }
    }

    public void getAreaNameList(ArrayList<CityDataBean.ProvinceBean.CitySubBean> citySubBean, String cityName) {
        areaNameList.clear();
        for (int i = 0 ; i < citySubBean.size() ;i++){
            if (cityName.equals(citySubBean.get(i).name)){
                // A matching city with a null or empty area list leaves areaNameList empty.
                if(citySubBean.get(i).sub != null && citySubBean.get(i).sub.size() >0){
                    for (int j = 0 ;j < citySubBean.get(i).sub.size() ;j++){
                        areaNameList.add(citySubBean.get(i).sub.get(j).name);
                    }
                }

            }
        }
    }

}
