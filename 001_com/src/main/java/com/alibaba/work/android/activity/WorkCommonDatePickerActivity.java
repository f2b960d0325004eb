/*
 * Shows a date picker that starts on a yyyy-MM-dd string from the "EDTRA_DATA_STRING" extra, or on
 * today's date when that extra is blank. Date changes go to CommonDatePickerDateChangedListener
 * and the confirm button goes to ChooseDateClickListener.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.common.StringUtils2;

import java.util.Calendar;

public class WorkCommonDatePickerActivity extends BaseActivity {
	
	/**
	 * A fixed request code of 100 for callers that start this screen for a result.
	 */
	public static int requestCode = 100;
	int year,month,day;
	private Button confirmButton = null;
	private DatePicker datePicker = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_common_date_picker);
		
		confirmButton = ((Button) findViewById(R.id.mybutton));		
		datePicker = ((DatePicker) findViewById(R.id.myDatePicker));
		
		// Expected format: yyyy-MM-dd
		String theDate = getIntent().getStringExtra("EDTRA_DATA_STRING");
		if(StringUtils2.isNotBlank(theDate)){
			String[] stringArray = theDate.split("-");
			// If the string has fewer than three dash-separated parts, year, month and day stay 0.
			if(stringArray.length>=3){
				year = Integer.parseInt(stringArray[0]);
				// DatePicker months start at zero, so a month part of 05 becomes 4.
				month = Integer.parseInt(stringArray[1])-1;
				day = Integer.parseInt(stringArray[2]);
			}
		}else{
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		
		datePicker.init(year, month, day, new CommonDatePickerDateChangedListener(this));
		
		confirmButton.setOnClickListener(new ChooseDateClickListener(this));
	}

	
	
}
