/*
 * Builds a linked province, city and county picker from three ScrollerNumberPicker wheels, filled
 * through CitycodeUtil from the data StartDbService holds in static fields. onFinishInflate loads
 * the first entries of each level, then wires one listener per wheel. When a higher wheel finishes
 * scrolling, the wheels below it reload at index 0. Each listener updates the static selected
 * codes and posts REFRESH_VIEW to a handler, which notifies the OnSelectingListener. The wheels
 * and codes are static, so getCity_string and the codes report the last inflated picker.
 */
package com.caltevex.comehelpme.customview.citypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.service.StartDbService;

public class CityPicker extends LinearLayout {
	private Context context;

	private static final int REFRESH_VIEW = 0x001;

	/**
	 * -1 means no selection has been handled yet, so the first finished scroll counts as a change
	 * whatever its index.
	 */
	private int tempProvinceIndex = -1;

	private int temCityIndex = -1;

	private int tempCounyIndex = -1;

	private static ScrollerNumberPicker provincePicker;

	private static ScrollerNumberPicker cityPicker;

	private static ScrollerNumberPicker counyPicker;

	private CitycodeUtil citycodeUtil;

	/**
	 * Set only when the county wheel is scrolled to a new index, and null until then, even though
	 * selectAreaCode is seeded at inflate time.
	 */
	private String city_code_string;

	private static String city_string;

	/**
	 * Public and static, so readers share one set of codes across all CityPicker instances.
	 */
	public static String selectCityCode, selectProvinceCode, selectAreaCode;

	private OnSelectingListener onSelectingListener;

	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}

	private void getaddressinfo () {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		citycodeUtil=CitycodeUtil.getSingleton();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		// Each code list is read right after the getter that filled its wheel, and a wheel index
		// is used directly as an index into that list, so this order must be kept.
		provincePicker.setData(citycodeUtil.getProvince(StartDbService.province_list));
		provincePicker.setDefault(0);
		cityPicker.setData(citycodeUtil.getCity(StartDbService.city_map, citycodeUtil.getProvince_list_code().get(0)));
		cityPicker.setDefault(0);
		counyPicker.setData(citycodeUtil.getCouny(StartDbService.couny_map, citycodeUtil.getCity_list_code().get(0)));
		counyPicker.setDefault(0);
		Log.d("qqqqqqqqqqqqqqqqq",citycodeUtil.getProvince(StartDbService.province_list).size()+"`````````"+ citycodeUtil.getCity(StartDbService.city_map, citycodeUtil.getProvince_list_code().get(0)).size()+"````````"
				+citycodeUtil.getCouny(StartDbService.couny_map, citycodeUtil.getCity_list_code().get(0)).size());
		selectCityCode=citycodeUtil.getCity_list_code().get(0);
		selectProvinceCode=citycodeUtil.getProvince_list_code().get(0);
		selectAreaCode=citycodeUtil.getCouny_list_code().get(0);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void endSelect(int id, String text) {
				Log.i("lzk","id-->"+id+"text----->"+text);
				if (text == null || text.equals(""))
					return;
				// A changed province reloads the lower wheels. If either lower wheel has no text
				// yet, it returns before recording id, so the next scroll tries again.
				if (tempProvinceIndex != id) {
					String cityText = cityPicker.getSelectedText();
					if (cityText == null || cityText.equals(""))
						return;
					String countyText = counyPicker.getSelectedText();
					if (countyText == null || countyText.equals(""))
						return;
					// Loads the cities for province id, then the counties for that province's
					// first city, and resets both wheels and their remembered indexes to 0.
					cityPicker.setData(citycodeUtil.getCity(StartDbService.city_map, citycodeUtil.getProvince_list_code().get(id)));
					selectCityCode=citycodeUtil.getCity_list_code().get(0);
					selectProvinceCode=citycodeUtil.getProvince_list_code().get(id);
					cityPicker.setDefault(0);
					counyPicker.setData(citycodeUtil.getCouny(StartDbService.couny_map, citycodeUtil.getCity_list_code().get(0)));
					selectAreaCode=citycodeUtil.getCouny_list_code().get(0);
					counyPicker.setDefault(0);
					temCityIndex = 0;
					tempCounyIndex = 0;

				}
				tempProvinceIndex = id;
				// Sent even when the index is unchanged, so the outer listener hears every
				// finished scroll with non-empty text.
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {
			}
		});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				if (temCityIndex != id) {
					String provinceText = provincePicker.getSelectedText();
					if (provinceText == null || provinceText.equals(""))
						return;
					String countyText = counyPicker.getSelectedText();
					if (countyText == null || countyText.equals(""))
						return;

					// A new city reloads only the county wheel; the province wheel and its code
					// stay as they are.
					counyPicker.setData(citycodeUtil.getCouny(StartDbService.couny_map, citycodeUtil.getCity_list_code().get(id)));
					selectCityCode=citycodeUtil.getCity_list_code().get(id);
					selectAreaCode = citycodeUtil.getCouny_list_code().get(0);
					counyPicker.setDefault(0);
					tempCounyIndex = 0;

				}
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {}
		});

		counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;

				if (tempCounyIndex != id) {
					String provinceText = provincePicker.getSelectedText();
					if (provinceText == null || provinceText.equals(""))
						return;
					String cityText = cityPicker.getSelectedText();
					if (cityText == null || cityText.equals(""))
						return;
					// A new county touches no other wheel; only the two county codes change.
					city_code_string = citycodeUtil.getCouny_list_code().get(id);
					selectAreaCode=city_code_string;
				}
				tempCounyIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {
			}
		});
	}
	/**
	 * Built without a Looper, so it runs on the thread that created the view. The message carries
	 * no data, so the listener must read the static codes or getCity_string itself.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		}

	};

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {

		public void selected(boolean selected);
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	public static String getCity_string() {

		// Reads the static wheels, so onFinishInflate must have run. Joins the three texts and
		// removes every "--"; for example, "P", "C" and "--" give "PC".
		city_string = provincePicker.getSelectedText()+cityPicker.getSelectedText() +counyPicker.getSelectedText();
		city_string = city_string.replace("--", "");
		return city_string;
	}
}
