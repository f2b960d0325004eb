/*
 * Detects steps by integrating each sample over the milliseconds since the previous one into mx,
 * my and mz. It then finds alternating troughs and peaks in their sum. Each new extremum must
 * differ from the last by more than STEP_MINI_HIGH and be confirmed by a rebound of more than
 * STEP_CAL_MINI. Its timing decides whether it counts, and counted extrema go through
 * AddStepBuffer. The total counts extrema, so GetStepNumber halves it.
 */
package com.taobao.mteam.pednav;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StepNumber {
	/**
	 * The heights are in integrated units (sample value times ms), and the times are in
	 * milliseconds.
	 */
	public static int STEP_MINI_HIGH = 110;
	public static int STEP_MAX_HIGH = 3000;
	public static int STEP_CAL_MINI = 2;
	public static int STEP_MINI_DELTA_TIME = 200;
	public static int STEP_MAX_DELTA_TIME = 2000;
	
	int buffer_step_size_ = 0;
	double small;
	double big;
	double last_draw;
	double current_pos;
	double current_t;
	int condition;
	long last_time;
	long start_time;
	float mx,my,mz;
	long last_step_time_ = System.currentTimeMillis();
	boolean step_start_ = false;
	
	
	int big_num = 0;
	boolean isInit_ = false;
	public int GetStepNumber() {
		// each step produces two extrema
		return mStepNum / 2;
	}
	/**
	 * small, big, current_pos, condition and the AddStepBuffer state are not reset.
	 */
	public void ClearStepNumber() {
		mStepNum = 0;
		last_time = -1;
		mx=0;
		my=0;
		mz=0;
		isInit_ = false;
		System.out.println("ClearStepNumber");
	}
	
	/**
	 * Buffers one extremum per call. A gap over 4000 ms drops the buffer, including this call, and
	 * ends walking. Before walking begins, calls 1 to 4 return 0 and call 5 returns 5; after that,
	 * each call returns 1.
	 */
	public int AddStepBuffer(){
		int num = 0;
		buffer_step_size_++;
		long cur_time = System.currentTimeMillis();
		long delta_time = cur_time - last_step_time_;
		last_step_time_ = cur_time;
		if(delta_time > 4000){
			//最后一次已经很久没有步伐了，不能保留
			buffer_step_size_ = 0;
			step_start_ = false;
		}else {
			if(step_start_){
				num = buffer_step_size_;
				buffer_step_size_ = 0;
			}else if(buffer_step_size_ > 4){
				num = buffer_step_size_;
				step_start_ = true;
				buffer_step_size_ = 0;
			}
		}
		return num;
	}
	int mStepNum = 0;


	public int cal_num_ = 0;
	public void UpdateValues(float[] data) {
		// On the first sample delta_time is 0, so that sample adds nothing to the sums.
		if(!isInit_){
			last_time = System.currentTimeMillis();
			isInit_ = true;
			start_time = last_time;
			current_t = last_time;
		}
		cal_num_++;
		double delta_time = System.currentTimeMillis() - last_time;
		last_time = System.currentTimeMillis();
		String tmp1 = null;
		if(m_file_out!=null){
			// Each log line holds the sample count, the three values and a timestamp. Write errors
			// are ignored, so logging never stops counting.
			tmp1 = cal_num_+","+data[0]+" , "+data[1]+" , "+data[2]+","+System.currentTimeMillis()+"\n";
			try {
				m_file_out.write(tmp1.getBytes());
			} catch (Exception e) {
			}
		}
		mx=(float) (mx+delta_time*data[0]);
		my=(float) (my+delta_time*data[1]);
		mz=(float) (mz+delta_time*data[2]);
		double cp = mx+my+mz;
		
		if(cp < small){
			small = cp;
		}
		if(cp > big){
			big = cp;
		}
		
		// This confirms a trough. For example, with current_pos 0, cp falls to -150 and then comes
		// back to -147: 150 > 110 and 3 > 2.
		if((current_pos - small > STEP_MINI_HIGH)&&(cp - small > STEP_CAL_MINI)){
			// Only a trough that follows a peak can count. A repeated trough just moves the
			// reference.
			if(condition!=1){
		  		if((Math.abs(small-last_draw)< STEP_MAX_HIGH)){
		  			// Returning here leaves current_pos, condition and current_t unchanged, so
		  			// this extremum is not recorded. Gaps over 2000 ms are recorded but not
		  			// counted.
		  			if(last_time-current_t < STEP_MINI_DELTA_TIME){
		  				//step len too small,return
		  				return;
		  			}else if(last_time-current_t > STEP_MAX_DELTA_TIME){
		  				//too long for a step,maybe a start step
		  			}else{
		  				mStepNum=mStepNum+AddStepBuffer();
		  			}
		  		}
		  		last_draw = small;
		  	}
			// The confirmed extremum becomes the new reference, and small and big restart from it.
			condition=1;
			current_pos=small;
			small=current_pos;
			big=current_pos;
			current_t=last_time;
			
	    }
	  	// The peak check mirrors the trough case, with the signs reversed.
	  	if((big - current_pos > STEP_MINI_HIGH)&&(big - cp > STEP_CAL_MINI)){
	  		if(condition!=2){
	  			if((Math.abs(big-last_draw)< STEP_MAX_HIGH)){
  					if(last_time-current_t<STEP_MINI_DELTA_TIME){
  						//step len too small,return
		  				return;
		  			}else if(last_time-current_t>STEP_MAX_DELTA_TIME){
		  				//too long for a step,maybe a start step
		  			}else{
		  				mStepNum=mStepNum+AddStepBuffer();
		  			}
	  			}
	  			last_draw = big;
	  		}
	  		condition=2;
	  		current_pos = big;
	  		small=current_pos;
	  		big=current_pos;
	  		current_t=last_time;
	  	}
	 }
	
	File mLogFile = null;
	FileOutputStream m_file_out = null;
	/**
	 * Recreates two log files at fixed paths, deleting old ones first. Each file has its own try,
	 * so if one fails the other is still attempted.
	 */
	public void StartLog(String file_name){
		try {
			if(m_file_out!=null){
	    		m_file_out.close();
	    		m_file_out = null;
	    	}
			mLogFile = new File("/mnt/sdcard/bletest/acc1.log");
	    	if (mLogFile.exists()) {
	    		mLogFile.delete();
	    	}
	    	if (mLogFile.createNewFile()) {
	    		m_file_out = new FileOutputStream(mLogFile);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  	try {
	  		if(m_file_out2!=null){
	    		m_file_out2.close();
	    		m_file_out2 = null;
	    	}
			mLogFile2 = new File("/mnt/sdcard/bletest/acc2.log");
	    	if (mLogFile2.exists()) {
	    		mLogFile2.delete();
	    	}
	    	if (mLogFile2.createNewFile()) {
	    		m_file_out2 = new FileOutputStream(mLogFile2);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void StopLog(){
		try {
			if(m_file_out!=null){
	    		m_file_out.close();
	    		m_file_out = null;
	    	}
			if(m_file_out2!=null){
	    		m_file_out2.close();
	    		m_file_out2 = null;
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	File mLogFile2 = null;
	FileOutputStream m_file_out2 = null;
	List<Integer> big_list = new ArrayList<Integer>(); 
}
