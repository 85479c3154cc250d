/*
 * Shows a searchable list of calling codes. loadCountrys splits each string-array entry on the
 * pipe character and keeps only three-part entries in allCountrys. showCountrys is the filtered
 * list behind the ListView adapter. Each edit of the search field filters again from allCountrys.
 * A tap parses the code, stores it in TTWAppService.currentCountryCode, returns it with result
 * code 1 and finishes. Back finishes with no result set, so the caller gets the default canceled
 * result.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择国家/地区区号
 * 数据来自 res/values/arrays.xml 的 bzsdk_country_codes，每项为 "中文名|英文名|区号"
 * 选中后 setResult(1, intent)，intent 带 "name"（中文名）、"en"（英文名）、"code"（区号，int），
 * 同时记到 TTWAppService.currentCountryCode（实名网页从那里取），然后关闭页面
 */
public class CountrySelecterActivity extends Activity {

    private ListView countryListView;
    private EditText etSearch;
    private View ivSearchDelete;
    private View linBack;
    private CountryAdapter adapter;
    // 全部国家，每项 {中文名, 英文名, 区号}
    private List<String[]> allCountrys = new ArrayList<String[]>();
    // 当前显示（搜索过滤后）的国家
    private List<String[]> showCountrys = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_country_code_selecter"));
        loadCountrys();
        initView();
    }

    /**
     * 读取国家区号列表
     */
    private void loadCountrys() {
        // The array id is resolved by name, so the host's resources must define
        // bzsdk_country_codes.
        String[] items = getResources().getStringArray(MResource.getIdByName(this, "array", "bzsdk_country_codes"));
        for (String item : items) {
            // split takes a regex, hence the escaped pipe. An entry with three fields is kept; one
            // with a fourth field or a missing one, including a trailing empty field that split
            // drops, is skipped.
            String[] country = item.split("\\|");
            if (country.length == 3) {
                allCountrys.add(country);
            }
        }
        // Starts from the full list, so nothing is filtered before the first edit.
        showCountrys.addAll(allCountrys);
    }

    private void initView() {
        countryListView = (ListView) findViewById(MResource.getIdByName(this, "id", "countryRecycleView"));
        etSearch = (EditText) findViewById(MResource.getIdByName(this, "id", "country_search_edit"));
        ivSearchDelete = findViewById(MResource.getIdByName(this, "id", "country_search_delete"));
        linBack = findViewById(MResource.getIdByName(this, "id", "lin_country_code_back"));

        adapter = new CountryAdapter();
        // The adapter reads showCountrys directly, so that list must be changed in place and
        // followed by notifyDataSetChanged.
        countryListView.setAdapter(adapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes showCountrys, the filtered list, not allCountrys.
                selectCountry(showCountrys.get(position));
            }
        });

        // Hidden at start because the field begins empty; afterTextChanged then shows it only
        // while the trimmed text is non-empty.
        ivSearchDelete.setVisibility(View.GONE);
        ivSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // this button.
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                ivSearchDelete.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
                filterCountrys(key);
            }
        });

        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 按中文名、英文名或区号搜索
     */
    private void filterCountrys(String key) {
        // Clears the list and rebuilds it from allCountrys, so each search starts from the whole
        // list rather than narrowing the last result.
        showCountrys.clear();
        // A leading plus is dropped, so typing +44 matches the stored code 44; a lone plus becomes
        // empty and shows every country.
        if (key.startsWith("+")) {
            key = key.substring(1);
        }
        if (TextUtils.isEmpty(key)) {
            showCountrys.addAll(allCountrys);
        } else {
            // Only the English name is compared case-insensitively, with a fixed locale so
            // lowercasing does not depend on the device language.
            String lowerKey = key.toLowerCase(Locale.ENGLISH);
            for (String[] country : allCountrys) {
                // The Chinese name and the code are plain substring matches, so typing 4 matches
                // codes such as 44 or 354.
                if (country[0].contains(key)
                        || country[1].toLowerCase(Locale.ENGLISH).contains(lowerKey)
                        || country[2].contains(key)) {
                    showCountrys.add(country);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回选中的国家区号
     */
    private void selectCountry(String[] country) {
        // The code field must hold digits only; parsing to int drops any leading zero.
        int code = Integer.parseInt(country[2]);
        // Stored before finishing, so code that reads currentCountryCode sees it even if the
        // caller ignores the result.
        TTWAppService.currentCountryCode = code;
        Intent intent = new Intent();
        intent.putExtra("name", country[0]);
        intent.putExtra("en", country[1]);
        intent.putExtra("code", code);
        // Result code 1, not RESULT_OK (which is -1), so callers must check for 1.
        setResult(1, intent);
        finish();
    }

    class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showCountrys.size();
        }

        @Override
        public Object getItem(int position) {
            return showCountrys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder is built once per inflated row, kept in the view's tag and reused when
            // the row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(CountrySelecterActivity.this).inflate(
                        MResource.getIdByName(CountrySelecterActivity.this, "layout", "item_countrycity"), parent, false);
                holder = new ViewHolder();
                holder.countryName = (TextView) convertView.findViewById(MResource.getIdByName(CountrySelecterActivity.this, "id", "country_name"));
                holder.countryCode = (TextView) convertView.findViewById(MResource.getIdByName(CountrySelecterActivity.this, "id", "country_code"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String[] country = showCountrys.get(position);
            // Two spaces separate the names, and the code is shown with a plus prefix.
            holder.countryName.setText(country[0] + "  " + country[1]);
            holder.countryCode.setText("+" + country[2]);
            return convertView;
        }
    }

    class ViewHolder {
        TextView countryName;
        TextView countryCode;
    }
}
