/*
 * Backs the create-visitor screen. It fills the gender spinner from resources and the purpose
 * spinner from a server list that is cached in preferences, falling back to a bundled array. The
 * valid date starts at tomorrow and can be changed in a picker limited to today through one month
 * ahead. On create, it collects the keys of the owners with valid time and builds the visit
 * window: today's date with the owner's begin clock time, up to the chosen date with the owner's
 * end clock time. It sends the visitor and, on success, stores the returned visitor and switches
 * to the description fragment.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.mvp.biz.OnCreateQRReqListener;
import com.daltalia.leasehouses.mvp.biz.OnReqGoalsReqListener;
import com.daltalia.leasehouses.mvp.biz.VisitorBiz;
import com.daltalia.leasehouses.mvp.biz.VisitorBizImpl;
import com.daltalia.leasehouses.mvp.view.CreateVisitorQRView;
import com.daltalia.leasehouses.opendoor.RalreliaOpenDoorHelper;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.JsonParseUtil;
import com.daltalia.leasehouses.util.L;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CreateVisitorQRPresenter extends IPresenterAbs {
	private CreateVisitorQRView createVisitorQRView = null;
	private ArrayAdapter<String> genderAdapter = null;
	private ArrayAdapter<String> goalsAdapter = null;
	private Owners defaultOwners = null;
	private PreferencesUtil preferencesUtil = null;
	private VisitorBiz visitorBiz = null;
	private OwnersDbDao ownersDbDao = null;
	/**
	 * Sent with the visitor; onDriveChange sets 1 when checked and 0 otherwise, and it starts at
	 * 1.
	 */
	private int driveState = 1;
	/** 选择的有效日期，月份从1开始 */
	private int validYear, validMonth, validDay;
	private RalreliaOpenDoorHelper openDoorHelper = null;

	public CreateVisitorQRPresenter(Context context,
			CreateVisitorQRView createVisitorQRView) {
		super(context);
		this.createVisitorQRView = createVisitorQRView;
		ownersDbDao = OwnersDbDao.getSingle(context);
		defaultOwners = ownersDbDao.getDefaultOwners();
		preferencesUtil = PreferencesUtil.getInstance();
		visitorBiz = new VisitorBizImpl();

		openDoorHelper = RalreliaOpenDoorHelper.getSingle(context);
	}

	/**
	 * Expects a JSON object whose "responseResult" array holds objects that each have a "name".
	 * Returns null for a null or empty string, so callers can tell "nothing cached" from a parsed
	 * list.
	 */
	private String[] parseGoalsFromJson(String goalsStr) {
		String[] visitorGoals = null;
		if (!TextUtils.isEmpty(goalsStr)) {
			JsonParseUtil parse = JsonParseUtil.getSingle();
			List<String> goals = parse.getJsonStrArray(goalsStr,
					"responseResult");
			visitorGoals = new String[goals.size()];
			for (int i = 0; i < goals.size(); i++) {
				visitorGoals[i] = parse.getJsonString(goals.get(i),
						"name");
			}
		}
		return visitorGoals;
	}

	private String[] getCacheGoals() {
		String goalsStr = preferencesUtil.getVisitorGoalsJsonStr(getContext());
		String[] visitorGoals = parseGoalsFromJson(goalsStr);
		L.i("getCacheGoals.cacheStr=" + goalsStr);
		// A missing cache, or one that parses to no names, falls back to the bundled goals array,
		// so the adapter always gets some entries from this path.
		if (visitorGoals == null || visitorGoals.length == 0) {
			visitorGoals = getContext().getResources().getStringArray(
					R.array.array_visitor_goals);
		}
		return visitorGoals;
	}

	/**
	 * Keeps only the clock time of endTime and puts it on the chosen valid date; validMonth counts
	 * from 1, hence the minus 1. With endTime 0 (no owner limit), the clock time is that of the
	 * epoch in the device's time zone, e.g. 00:00:00 under UTC.
	 */
	private long getMaxValidTime(long endTime) {
		Date currentTime = new Date(endTime);
		Calendar calendar = new GregorianCalendar(validYear, validMonth - 1, validDay,
				currentTime.getHours(), currentTime.getMinutes(),
				currentTime.getSeconds());

		return calendar.getTime().getTime();
	}

	/**
	 * Takes the clock time of beginTime and puts it on today's date, e.g. a begin limit at
	 * 08:30:00 gives today at 08:30:00. The GregorianCalendar constructor also clears
	 * milliseconds.
	 */
	private long getMinValidTime(long beginTime) {
		Date currentTime = new Date(beginTime);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar = new GregorianCalendar(year, month, day,
				currentTime.getHours(), currentTime.getMinutes(),
				currentTime.getSeconds());

		return calendar.getTime().getTime();
	}

	private void initGoals() {
		goalsAdapter = new ArrayAdapter<String>(getContext(),
				R.layout.view_common_spinner_item,
				R.id.view_common_spinner_item_txt, getCacheGoals());
		createVisitorQRView.onGoalsAdapterChange(goalsAdapter);
	}

	/**
	 * Upper bound for the picker: the current moment plus one calendar month.
	 */
	private long getMaxShowTime() {
		Calendar calendar = Calendar.getInstance();
		Date d = new Date();
		calendar.setTime(d);
		calendar.add(Calendar.MONTH, 1);
		return calendar.getTime().getTime();
	}

	/**
	 * Lower bound for the picker: midnight at the start of today, so today itself can still be
	 * picked.
	 */
	private long getMinShowTime() {
		Calendar now = Calendar.getInstance();
		Calendar calendar = new GregorianCalendar(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

		return calendar.getTime().getTime();
	}

	/**
	 * Both the stored fields and the displayed text use a month that counts from 1.
	 */
	private void setDate(int year, int month, int day) {
		validYear = year;
		validMonth = month;
		validDay = day;
		createVisitorQRView.setDate(getShowDate(year, month, day));
	}

	private String getShowDate(int year, int month, int day) {
		return year + getContext().getString(R.string.year) + month
				+ getContext().getString(R.string.month) + day
				+ getContext().getString(R.string.day);
	}

	public void initView() {
		createVisitorQRView
				.setTitleTxt(R.string.txt_fragment_add_visitor_title);
		createVisitorQRView
				.setBackImgVisible(View.VISIBLE);
		createVisitorQRView.setAreaName(defaultOwners.getAreaName());

		genderAdapter = new ArrayAdapter<String>(getContext(),
				R.layout.view_common_spinner_item,
				R.id.view_common_spinner_item_txt, getContext().getResources()
						.getStringArray(R.array.array_gender));
		createVisitorQRView.onGenderAdapterChange(genderAdapter);
		// Goals load asynchronously. Only success caches the JSON and builds goalsAdapter; on
		// either failure goalsAdapter stays null, and clickCreateBtn then refuses to create.
		visitorBiz.queryVisitorGoals(getContext(), new OnReqGoalsReqListener() {

			@Override
			public void onRequestSuccess(String goalsStr) {
				L.i("reqVisitorGoals.onRequestSuccess");
				preferencesUtil.setVisitorGoalsJsonStr(getContext(), goalsStr);
				initGoals();
			}

			@Override
			public void onRequestFaild(String desc) {
				L.i("reqVisitorGoals.onRequestFaild");
				createVisitorQRView.show(desc);
			}

			@Override
			public void onFaild(Exception e) {
				L.i("reqVisitorGoals.onFaild");
				createVisitorQRView
						.show(R.string.error_network_connect_faild);
			}
		});
		// The default valid date is tomorrow. Calendar.MONTH counts from 0, so 1 is added to match
		// the from-1 convention of setDate.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		setDate(year, month, day);
	}

	public void clickBackBtn() {
		createVisitorQRView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
	}

	public void clickCreateBtn(String visitorName, int goalsPositon,
			int genderPosition) {
		if (TextUtils.isEmpty(visitorName)) {
			createVisitorQRView.show(R.string.txt_limit_visitor_null);
		} else if (goalsAdapter == null || goalsPositon >= goalsAdapter.getCount()) {
			createVisitorQRView.show(R.string.error_network_connect_faild);
		} else {
			String goals = goalsAdapter.getItem(goalsPositon);
			// The first owner in this list supplies the visitor's owner id, so it must hold at
			// least one entry, and every owner's key is sent along.
			List<Owners> ownerList = openDoorHelper.getValidTimeOwners();
			String[] keys = new String[ownerList.size()];
			for (int i = 0; i < ownerList.size(); i++) {
				keys[i] = ownerList.get(i).getKey();
			}


			Owners timeLimitOwner = openDoorHelper.getValidTimeOwner();
			long beginTime = 0;
			long endTime = 0;
			// The limit times are stored as numeric strings; a missing owner or an empty string
			// leaves 0, and a non-numeric value makes Long.parseLong throw NumberFormatException.
			if (timeLimitOwner != null) {
				String temp = timeLimitOwner.getBeginLimitTime();
				if (!TextUtils.isEmpty(temp)) {
					beginTime = Long.parseLong(temp);
				}
				temp = timeLimitOwner.getEndLimitTime();
				if (!TextUtils.isEmpty(temp)) {
					endTime = Long.parseLong(temp);
				}
			}

			Visitor visitor = new Visitor(ownerList.get(0).getOwnerId(),
					visitorName, genderPosition, getMinValidTime(beginTime),
					getMaxValidTime(endTime), goals, driveState);
			visitorBiz.createVisitor(getContext(), visitor, keys,
					new OnCreateQRReqListener() {

						@Override
						public void onRequestFaild(Exception e) {
							createVisitorQRView
									.show(R.string.show_create_visitor_faild);
						}

						@Override
						public void onCreateQRSuccess(Visitor visitor) {
							// The visitor returned by the server, not the one built above, is
							// stored under "VISITORS" before the fragment switch.
							preferencesUtil.setTempVariate(
									"VISITORS",
									visitor);
							createVisitorQRView
									.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_VISITOR_DESC);
						}

						@Override
						public void onCreateQRFaild(String desc) {
							createVisitorQRView
									.show(R.string.show_create_visitor_faild);
						}

					});

		}

	}

	public void onDriveChange(boolean isChecked) {
		if (isChecked) {
			driveState = 1;
		} else {
			driveState = 0;
		}
	}

	/**
	 * 出现日期选择框
	 */
	@SuppressLint("NewApi")
	public void clickDateEt() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		View dateView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_datepicker_dialog, null);
		final DatePicker datePicker = (DatePicker) dateView
				.findViewById(R.id.view_datepicker_dialog_dp);
		// The picker opens on today, not on the current selection, and each change is applied at
		// once through setDate, since the dialog has no confirm button.
		datePicker.init(year, calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						setDate(datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth());

					}
				});
		// Min and max dates are set only when the reported SDK level is HONEYCOMB or higher, the
		// level from which DatePicker offers these setters.
		Integer currentSDK = Integer.valueOf(Build.VERSION.SDK);
		if (currentSDK >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setMinDate(getMinShowTime());
			datePicker.setMaxDate(getMaxShowTime());
		}
		AlertDialog dateDialog = new AlertDialog.Builder(getContext())
				.create();
		dateDialog.setView(dateView);
		dateDialog.show();
	}

}
