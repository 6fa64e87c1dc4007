/*
 * Cancelable, centred dialog that wraps a DatePicker preset to the given date and reports each
 * change to the given listener. getDatePicker gives callers the picker so they can read the chosen
 * date.
 */
package com.daltalia.leasehouses.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.util.L;

public class DatePickerDialog extends Dialog {
	private DatePicker datePicker = null;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private DatePicker.OnDateChangedListener listener = null;

	public DatePickerDialog(Context context, int year, int month, int day, DatePicker.OnDateChangedListener listener) {
		super(context);
		this.year = year;
		// Passed unchanged to DatePicker.init, which counts months from 0, so January is 0.
		this.month = month;
		this.day = day;
		this.listener = listener;
		init(context);
	}

	private void init(Context context) {
		getWindow().getAttributes().gravity = Gravity.CENTER;
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.view_datepicker_dialog);
		setCancelable(true);
		datePicker = (DatePicker) findViewById(R.id.view_datepicker_dialog_dp);
		// Uses the fields, which is why the constructor assigns them before calling init.
		datePicker.init(year, month, day, listener);
	}

	@Override
	public void show() {
		super.show();
		L.i("BORTURN", "show");
	}

	public DatePicker getDatePicker() {
		return datePicker;
	}
}
